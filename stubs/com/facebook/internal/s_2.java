// Stand-in for the Unity Ads SDK's signals result (R8 moved it to com.facebook.internal.s_2),
// which can't be had here.
package com.facebook.internal;

public class s_2 {
}
