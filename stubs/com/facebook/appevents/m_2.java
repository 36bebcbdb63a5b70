// Stand-in for the Unity Ads SDK's signal dispatch group (R8 moved it to
// com.facebook.appevents.m_2), which can't be had here.
package com.facebook.appevents;

public class m_2 {
}
