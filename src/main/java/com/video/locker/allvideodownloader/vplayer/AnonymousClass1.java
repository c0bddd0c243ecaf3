/*
 * Declares an empty public interface with no methods in this package.
 */
package com.video.locker.allvideodownloader.vplayer;

public interface AnonymousClass1 {}
