/*
 * Receives a region from the address picker of EditMyDataActivity.AddressLoadTask and writes it
 * into the shared savedUserInfo. It then shows the region in the address field of the activity,
 * which it reaches through the task's activityRef.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.picker_library.picker.AddressPicker;

/**
 * Description:选择居住地区的响应
 */
class RegionPickListener implements AddressPicker.OnAddressPickListener {

    final EditMyDataActivity.AddressLoadTask activityHolder;

    RegionPickListener(EditMyDataActivity.AddressLoadTask editMyDataActivity) {
        this.activityHolder = editMyDataActivity;
    }

    @Override
    public void onAddressPicked(String province, String city, String county) {
        // 只处理县区为 null（省、市两级）的选择结果
        if (county == null) {
            // A province name ending in 市 is stored alone, e.g. 北京市. Otherwise province and city
            // are joined without a separator, e.g. 广东省 and 广州市 give 广东省广州市.
            if (province.endsWith("市")) {
                EditMyDataActivity.savedUserInfo.setRegion(province);
                ((EditMyDataActivity) activityHolder.activityRef.get()).addressView.setText(EditMyDataActivity.savedUserInfo.getRegion());
            } else {
                // The city value is appended as is, so a null city becomes the text "null".
                StringBuilder builder = new StringBuilder(province).append(city);
                EditMyDataActivity.savedUserInfo.setRegion(builder.toString());
                ((EditMyDataActivity) activityHolder.activityRef.get()).addressView.setText(EditMyDataActivity.savedUserInfo.getRegion());
            }
        }
    }
}
