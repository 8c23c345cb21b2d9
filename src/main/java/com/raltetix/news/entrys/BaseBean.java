package com.raltetix.news.entrys;

import java.io.Serializable;

/**
 * Common superclass of the JSON beans, so that they can be passed in Intents.
 */
public class BaseBean implements Serializable {

}
