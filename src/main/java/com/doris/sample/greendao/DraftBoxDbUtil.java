package com.doris.sample.greendao;

import com.lormezo.customized.model.DraftBox;

import java.util.List;

/**
 * The user's video drafts in the local database.
 */
public class DraftBoxDbUtil {

    /** The user's drafts, oldest first (the last one is the latest saved). */
    public static List<DraftBox> queryByUserId(String userId) {
        // A null userId lists drafts saved without a user. Drafts with equal update times come
        // back in no set order.
        return DbHelper.session().getDraftBoxDao().queryBuilder()
                .where(DbHelper.is(DraftBoxDao.Properties.UserId, userId))
                .orderAsc(DraftBoxDao.Properties.UpdateTime).list();
    }

    public static void deleteById(long id) {
        // A key with no row deletes nothing.
        DbHelper.session().getDraftBoxDao().deleteByKey(id);
    }
}
