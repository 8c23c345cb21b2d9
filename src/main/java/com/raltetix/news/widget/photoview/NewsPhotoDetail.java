package com.raltetix.news.widget.photoview;

import java.io.Serializable;

/**
 * A gallery handed to the gallery screen; no member is read.
 */
public class NewsPhotoDetail implements Serializable {

}
