/*
 * Wraps AsyncQueryHandler around a ContentResolver; the service posts delayed battery checks
 * through it as a Handler.
 */
package com.beltalor.service;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

public final class ContentQueryHandler extends AsyncQueryHandler {

     public ContentQueryHandler(ContentResolver contentResolver) {
         super(contentResolver);
     }
 }
