/**
 * Stand-in for LitePal's LitePalSupport: base of stored models. save() inserts a new row (and keeps
 * its id) or, for a model that was saved or found before, updates that row.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {

    private transient long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Called by queries with the row id the model was read from. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase(getClass());
            ContentValues values = LitePal.toValues(this);
            String table = LitePal.tableName(getClass());
            if (isSaved() && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
