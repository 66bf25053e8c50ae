/*
 * Wraps a value with selected and downloading flags that the adapter uses to choose a row's view
 * type; equality and hash follow the wrapped value.
 */
package com.aliyun.apsaravideo.music.music;

/**
 * 可点击条目
 */
public class SelectableItem<T> {
    private T data;
    private boolean selected = false;
    private boolean downloading = false;
    private boolean enabled = false;

    public SelectableItem(T data, boolean selected) {
        this.data = data;
        this.selected = selected;
    }

    public T getData() {
        return data;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    @Override
     public int hashCode() {
         return data != null ? data.hashCode() : 0;
     }

    @Override
     public boolean equals(Object obj) {
         if (this == obj) return true;
         if (obj == null || getClass() != obj.getClass()) return false;
         SelectableItem<?> that = (SelectableItem<?>) obj;
         // Reached only for distinct instances, so with null data the identity check in
         // Object.equals always returns false.
         return data != null ? data.equals(that.data) : super.equals(obj);
     }
}
