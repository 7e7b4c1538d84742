/*
 * Carries one feedback entry's id, status, title, message, creation date and comments as public
 * fields, set once by the constructor and read through getters.
 */
package com.meldetra.infomedia;

/**
 * Plain data holder for one feedback ticket or notification, in the style of Category.
 */
public class Feedback {
    public int id;
    public int feedback_status;
    public String feedback_title;
    public String feedback_message;
    public String date_create;
    public String comments;

    public int getId() {
        return id;
    }

    public int getFeedback_status() {
        return feedback_status;
    }

    public String getFeedback_title() {
        return feedback_title;
    }

    public String getFeedback_message() {
        return feedback_message;
    }

    public String getDate_create() {
        return date_create;
    }

    public String getComments() {
        return comments;
    }

    /**
     * Arguments are positional in field order; the four String parameters look alike to the
     * compiler, so swapping title, message, date or comments compiles without error.
     */
    public Feedback(int id, int feedback_status, String feedback_title, String feedback_message, String date_create, String comments)
    {
        this.id = id;
        this.feedback_status = feedback_status;
        this.feedback_title = feedback_title;
        this.feedback_message = feedback_message;
        this.date_create = date_create;
        this.comments = comments;
    }

}
