/*
 * Holds one video's four counters, id, type and status as ints, and its author, title,
 * description, image path, video path and modification date as strings, all public and set once by
 * the constructor.
 */
package com.meldetra.infomedia;

/**
 * Plain data holder for one video, in the style of Category. video_type holds the video's type,
 * or its credits where the list reads video_credits into it.
 */
public class Video {
    public int viewcount;
    public int reviewcount;
    public int likescount;
    public int ratingscount;
    public int id;
    public int video_type;
    public int status;
    public String author;
    public String title;
    public String description;
    public String image_path;
    public String video_path;
    public String date_modified;

    public int getViewcount() {
        return viewcount;
    }

    public int getId() {
        return id;
    }

    public int getVideo_type() {
        return video_type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getVideo_path() {
        return video_path;
    }

    /**
     * Seven ints come first, then six strings, each in field order; the compiler can't catch a
     * swapped pair within either run, such as viewcount and likescount, or image_path and
     * video_path.
     */
    public Video(int viewcount, int reviewcount, int likescount, int ratingscount, int id, int video_type, int status,
                 String author, String title, String description, String image_path, String video_path, String date_modified)
    {
        this.viewcount = viewcount;
        this.reviewcount = reviewcount;
        this.likescount = likescount;
        this.ratingscount = ratingscount;
        this.id = id;
        this.video_type = video_type;
        this.status = status;
        this.author = author;
        this.title = title;
        this.description = description;
        this.image_path = image_path;
        this.video_path = video_path;
        this.date_modified = date_modified;
    }

}
