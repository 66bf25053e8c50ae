/*
 * Caches JSON strings by key on two levels: an in-memory LruCache bounded by total string bytes,
 * and a DiskLruCache whose entries start with a write timestamp. saveCache writes both levels.
 * getCache reads memory first and falls back to disk, copying a still-fresh disk value into
 * memory. Disk entries older than DURATION_TIME are not returned, but memory entries are returned
 * whatever their age. The constructor opens the disk cache through the application singleton, so
 * that singleton must exist first.
 */
package com.lormezo.customized.utils;

import android.content.Context;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.lormezo.customized.AppAplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

public class CacheUtils {

	public static final int DISK_CAHCE_SIZE = 1024 * 1024 * 10;
	public static final int MEMORY_CAHCE_SIZE = 1024 * 1024 * 5;
	/**
	 * Disk freshness limit of 3 minutes, i.e. 180000 ms.
	 */
	public static final long DURATION_TIME = 1000* 60 * 3;
	public static final String UNIQUENAME = "";
	

	// 内存缓存
	private LruCache<String, String> mMemoryCache;
	// 本地缓存
	private DiskLruCache mDiskLruCache;

	public CacheUtils() {
		// 设置内存缓存
		mMemoryCache = new LruCache<String, String>(MEMORY_CAHCE_SIZE){
			@Override
			protected int sizeOf(String key, String value) {
				// Size counts encoded bytes, so least recently used entries are evicted once the
				// stored strings together exceed 5 MiB.
				return value.getBytes().length;
			}
		};
		
		File diskCacheDir = getDiskCacheDir(AppAplication.getInstance(), UNIQUENAME);
		int appVersion = PackageUtlis.getVersionCode(AppAplication.getInstance());
		try {
			// The app version code is passed as the cache version, and one value slot per key
			// holds the timestamp line followed by the JSON.
			mDiskLruCache = DiskLruCache.open(
					diskCacheDir, 
					appVersion,
					1,//每个key对应一个值
					DISK_CAHCE_SIZE);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	//获得缓存目录
	public File getDiskCacheDir(Context context, String uniqueName) {
	    String cachePath;
	    // External cache storage is used when it is mounted or not removable; otherwise the
	    // internal cache directory is used.
	    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
	            || !Environment.isExternalStorageRemovable()) {
	        cachePath = context.getExternalCacheDir().getPath();
	    } else {
	        cachePath = context.getCacheDir().getPath();
	    }
	    return new File(cachePath + File.separator + uniqueName);
	}
	
	/**************************内存缓存************************************/
	
	public String getMemoryCache(String key){
		return mMemoryCache.get(key);
	}
	
	public void cacheToMemory(String key,String json){
		mMemoryCache.put(key, json);
	}
	
	
	

	/**************************本地缓存************************************/
	public String getLocalCache(String key){
		InputStream ins = null;
		BufferedReader br = null;
		try {
			DiskLruCache.Snapshot snap = mDiskLruCache.get(key);
			if(snap != null){
				DiskLruCache.Editor editor = snap.edit();
				if(editor != null){
					ins = editor.newInputStream(0);
					br = new BufferedReader(new InputStreamReader(ins));
	
					StringBuilder sb = new StringBuilder();

					// Line one holds the write time from the wall clock, which goes on across reboots.
					String s =br.readLine();
					// Example: an entry written at T and read at T + 100000 ms is fresh and
					// returned; read at T + 200000 ms, it exceeds DURATION_TIME and null is
					// returned.
					long lastCacheTime = Long.parseLong(s);//最后一次缓存的时间
					long intDiff = System.currentTimeMillis()-lastCacheTime;
					
					//距最后一次缓存的时间未超过有效期,说明缓存仍然有效
					if(intDiff < DURATION_TIME){
						String line = null;
						// Lines after the timestamp are joined without their line breaks.
						while((line = br.readLine()) != null){
							sb.append(line);
						}
						
						br.close();
						
						//保存缓存到内存
						cacheToMemory(key, sb.toString());			
						//缓存成功后关闭
						editor.commit();
						
						return sb.toString();
					}else{//最后一次缓存时间比现在的时间长,说明缓存时间过期,关闭后下次重新下载
						br.close();
						//缓存完成后关闭
						editor.commit();
					}
					
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private OutputStream mOs;
	private PrintWriter mWriter;
	private BufferedWriter mBw;
	
	public void cacheToLocal(String key,String json){
		try {
			DiskLruCache.Editor editor = mDiskLruCache.edit(key);
			mOs = editor.newOutputStream(0);
			
			mWriter = new PrintWriter(mOs);
			mBw = new BufferedWriter(mWriter);
			
			long cacheTime = System.currentTimeMillis();
			// The timestamp goes first, on its own line, because getLocalCache parses line one as
			// a long.
			mBw.write(cacheTime+"");
			mBw.newLine();
			mBw.write(json);
			mBw.flush();
			//缓存完成后关闭
			editor.commit();
			
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(mOs != null)
				try {mOs.close();} catch (IOException e){}
			if(mWriter!=null)
				mWriter.close();
			if(mBw != null)
				try {mBw.close();} catch (IOException e) {}
		}
	}
	

	/***************************对外的缓存方法*************************************/
	
	//获得缓存
	public String getCache(String key){
		String json = getMemoryCache(key);
		// An empty string counts as a miss, so the lookup falls through to disk, and null is
		// returned if the disk has nothing either.
		if(!TextUtils.isEmpty(json)){
			LogUtils.d("从内存中获取到");
		}else{
			json = getLocalCache(key);
			if(!TextUtils.isEmpty(json)){
				LogUtils.d("从磁盘中获取到");
			}else{
				return null;
			}
		}
		
		return json;
	}
	
	//保存缓存
	public void saveCache(String key,String json){
		cacheToMemory(key,json);
		cacheToLocal(key, json);
	}
	
}
