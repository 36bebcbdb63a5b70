// Stand-in for AppMetrica's billing info manager (R8 name), which can't be had here.
package com.yandex.metrica.impl.ob;

public interface s_2 {
}
