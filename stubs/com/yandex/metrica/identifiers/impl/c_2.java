// Stand-in for AppMetrica's Yandex advertising id service interface (R8 name), which can't be had
// here.
package com.yandex.metrica.identifiers.impl;

public interface c_2 {
}
