// Stand-in for AppMetrica's billing config (R8 name), which can't be had here.
package com.yandex.metrica.impl.ob;

public class p_2 {
}
