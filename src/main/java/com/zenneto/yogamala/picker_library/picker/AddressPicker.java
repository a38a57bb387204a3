/*
 * Builds a cascading province, city and county picker on OptionPicker. buildColumns adds one
 * NumberPicker per level from the Province list, and a shared listener refills the lower columns
 * whenever a higher one changes. onSubmit reads the shown name from each column and passes the
 * names to the listener. hideCounty is read when buildColumns runs; when it is set, the third
 * column is dropped and county arrives as null.
 */
package com.zenneto.yogamala.picker_library.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市县选择器，数据来自 assets/city.json：省列表，省含 cities，市含 counties
 */
public class AddressPicker extends OptionPicker {

    public interface OnAddressPickListener {
        /**
         * 隐藏县区时 county 为 null
         */
        void onAddressPicked(String province, String city, String county);
    }

    public static class Area {
        private String areaName;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }

    public static class County extends Area {
    }

    public static class City extends Area {
        /**
         * The lists start empty, so getCounties and getCities return a list rather than null
         * unless a setter stores null.
         */
        private List<County> counties = new ArrayList<>();

        public List<County> getCounties() {
            return counties;
        }

        public void setCounties(List<County> counties) {
            this.counties = counties;
        }
    }

    public static class Province extends Area {
        private List<City> cities = new ArrayList<>();

        public List<City> getCities() {
            return cities;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
        }
    }

    private final ArrayList<Province> provinces;
    private boolean hideCounty;
    /**
     * The selected names start empty; buildColumns passes them to addColumn as the values to
     * preselect.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity, new String[0]);
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName());
        }
        return names;
    }

    /**
     * province is a column index and must lie within provinces.
     */
    private List<City> citiesAt(int province) {
        return provinces.get(province).getCities();
    }

    private List<County> countiesAt(int province, int city) {
        List<City> cities = citiesAt(province);
        // Clamps the city index to the last city, so an index left over from a longer list still
        // picks a county list. For example, index 5 against 3 cities uses index 2. A province with
        // no cities yields an empty county list.
        return cities.isEmpty() ? new ArrayList<County>() : cities.get(Math.min(city, cities.size() - 1)).getCounties();
    }

    @Override
    protected void buildColumns() {
        final NumberPicker provinceColumn = addColumn(names(provinces), selectedProvince);
        // The city list depends on the province column's current index, so it is built after that
        // column.
        final NumberPicker cityColumn = addColumn(names(citiesAt(provinceColumn.getValue())), selectedCity);
        final NumberPicker countyColumn = hideCounty ? null
                : addColumn(names(countiesAt(provinceColumn.getValue(), cityColumn.getValue())), selectedCounty);
        NumberPicker.OnValueChangeListener updater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only a province change rebuilds the cities. The city refresh must come before
                // the county refresh, because the counties are read from the city column's new
                // index.
                if (picker == provinceColumn) {
                    setValues(cityColumn, names(citiesAt(newVal)), null);
                }
                if (countyColumn != null) {
                    setValues(countyColumn, names(countiesAt(provinceColumn.getValue(), cityColumn.getValue())), null);
                }
            }
        };
        provinceColumn.setOnValueChangedListener(updater);
        cityColumn.setOnValueChangedListener(updater);
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener == null) {
            return;
        }
        // Sized for three columns. When the county column is hidden, only two slots are filled and
        // picked[2] stays null.
        String[] picked = new String[3];
        for (int i = 0; i < columns.getChildCount(); i++) {
            NumberPicker column = (NumberPicker) columns.getChildAt(i);
            picked[i] = column.getDisplayedValues()[column.getValue()];
        }
        onAddressPickListener.onAddressPicked(picked[0], picked[1], picked[2]);
    }
}
