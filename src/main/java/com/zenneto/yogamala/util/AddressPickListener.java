/*
 * Receives the address picker's result and stores it on the owning activity as a new
 * SelectAddress, replacing any earlier pick, while showing the joined place names as a long toast.
 */
package com.zenneto.yogamala.util;

import android.widget.Toast;

import com.zenneto.yogamala.picker_library.SelectAddress;
import com.zenneto.yogamala.picker_library.picker.AddressPicker;

class AddressPickListener implements AddressPicker.OnAddressPickListener {

    final AddressPickerActivity owner;
    AddressPickListener(AddressPickerActivity owner) {
        this.owner = owner;
    }
    @Override
    public void onAddressPicked(String province, String city, String county) {
        owner.selectAddress = new SelectAddress();
        // A null county is treated as a two-level pick, so only province and city are stored and
        // shown; otherwise the county is stored through setCountry.
        if (county == null) {
            owner.selectAddress.setProvince(province);
            owner.selectAddress.setCity(city);
            Toast.makeText(owner.context, province+city, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(owner.context, province+city+county, Toast.LENGTH_LONG).show();
            owner.selectAddress.setProvince(province);
            owner.selectAddress.setCity(city);
            owner.selectAddress.setCountry(county);
        }

    }
}
