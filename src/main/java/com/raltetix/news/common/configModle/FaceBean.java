package com.raltetix.news.common.configModle;

import java.io.Serializable;

/**
 * The config's "face" entry. No screen reads any of its fields.
 */
public class FaceBean implements Serializable {
}
