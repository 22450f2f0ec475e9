/*
 * Reads and writes Feedback rows through the inherited finalDb, filtering reads by account ID.
 * save(feedback, accountID) sets the account on the object before inserting it, and create returns
 * a new instance on every call.
 */
package com.fenberex.driveyes.db.setting;

import android.content.Context;

import com.fenberex.driveyes.bean.setting.Feedback;
import com.fenberex.driveyes.db.nikan.HomeDb;

import java.util.List;

public class FeedbackDb extends HomeDb {

    public FeedbackDb(Context context) {
        super(context);
    }


    public static FeedbackDb create(Context context) {
        return new FeedbackDb(context);
    }

    public List<Feedback> findFeedbacks(String accountID) {
        return finalDb.findAllByWhere(Feedback.class, generateAccountIDWhere(accountID));
    }

    public void save(Feedback feedback) {
        finalDb.save(feedback);
    }

    public void save(Feedback feedback, String accountID) {
        feedback.setAccountID(accountID);
        save(feedback);
    }

}
