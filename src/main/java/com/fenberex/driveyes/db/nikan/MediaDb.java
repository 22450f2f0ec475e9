/*
 * Holds photoMediaList rows in HOME_NIKAN.db through one shared instance built on the application
 * context. replace wipes the whole table and writes the new list, and queryAll reads every row
 * back. This table is separate from photoMediaDb, which keeps the same type in photomedialist.db.
 */
package com.fenberex.driveyes.db.nikan;

import android.content.Context;

import com.fenberex.driveyes.bean.homecontent.photoMediaList;

import java.util.List;

public class MediaDb extends HomeDb {
    private static MediaDb mediaDb;
    private MediaDb(Context context) {
        super(context);
    }

    public static MediaDb getInstance(Context context) {
        if (mediaDb == null) {
            synchronized (MediaDb.class) {
                if (mediaDb == null) {
                    mediaDb = new MediaDb(context.getApplicationContext());
                }
            }
        }
        return mediaDb;
    }

    public void save(List<photoMediaList> mediaLists) {
        for (photoMediaList media : mediaLists) {
            finalDb.save(media);
        }
    }

    public void save(photoMediaList mediaList) {
        finalDb.save(mediaList);
        mediaList.getDynamicStateID();
    }

    /**
     * Removes every photoMediaList row, not just one group.
     */
    public void clear() {
        finalDb.deleteAll(photoMediaList.class);
    }

    /**
     * Afterwards the table holds exactly the given list.
     */
    public void replace(List<photoMediaList> mediaLists) {
        clear();
        save(mediaLists);
    }

    public List<photoMediaList> queryAll() {
        return finalDb.findAll(photoMediaList.class);
    }
}
