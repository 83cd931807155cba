/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): an item
 * that gives its own text in the picker.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
