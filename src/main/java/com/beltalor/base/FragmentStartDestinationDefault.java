/*
 * Adds nothing to ContainerFragment; it only gives the layout its own fragment class.
 */
package com.beltalor.base;

import app.ui.ContainerFragment;

public class FragmentStartDestinationDefault extends ContainerFragment {
}
