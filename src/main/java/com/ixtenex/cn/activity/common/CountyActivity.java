/*
 * Shows the counties of one city and returns the tapped one to the caller. readIntentData parses
 * the whole province_data.json asset into a province, city and area-name nesting, then keeps only
 * the list at the province and city indices passed in. Selecting a row sends back
 * "selected_county" with result code 0 and closes the screen.
 */
package com.ixtenex.cn.activity.common;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtenex.cn.R;
import com.ixtenex.cn.adapter.common.ProvinceListAdapter;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.decoration.BottomMarginDecoration;
import com.ixtenex.cn.util.CardUtils;
import com.ixtenex.cn.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountyActivity extends BaseActivity implements ItemClickListener {
    RecyclerView recyclerView;
    ArrayList<List<String>> areasByCity;
    ArrayList<String> areas;
    /**
     * Indexed as allAreas.get(province).get(city).get(area), in the asset's order; areasByCity and
     * areas above are only the per-iteration lists being filled.
     */
    ArrayList<List<List<String>>> allAreas = new ArrayList<>();
    private int provincePosition;
    private int cityPosition;
    private ProvinceListAdapter adapter;
    List<String> counties = new ArrayList<>();

    @Override
    public void initView() {
        initRecyclerView();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void readIntentData() {
        provincePosition = getIntent().getExtras().getInt("province_position", 0);
        cityPosition = getIntent().getExtras().getInt("city_position", 0);
        String jsonData = CardUtils.readAssetFile(this, "province_data.json");
        parseAreas(jsonData);
        // For example province_position 1 and city_position 0 pick the area list of the first city
        // of the second province; indices beyond the parsed data throw here.
        counties = allAreas.get(provincePosition).get(cityPosition);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_province;
    }

    public void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.province_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProvinceListAdapter(this, counties);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        recyclerView.addItemDecoration(new BottomMarginDecoration(DensityUtils.dp2px(this, 1)));

    }

    public void parseAreas(String jsonData) {
        try {
            JSONArray array = new JSONArray(jsonData);
            for (int i = 0; i < array.length(); i++) {
                JSONObject provinceObject = array.optJSONObject(i);
                // Throws if a province has no name
                provinceObject.getString("name");
                JSONArray cityArray = provinceObject.optJSONArray("city");
                areasByCity = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    areas = new ArrayList<>();
                    JSONArray areaArray = cityObject.optJSONArray("area");
                    // A city without an "area" array leaves areaArray null and throws a
                    // NullPointerException outside the JSONException catch.
                    for (int k = 0; k < areaArray.length(); k++) {
                        String areaName = areaArray.getString(k);
                        areas.add(areaName);
                    }
                    areasByCity.add(areas);
                }
                allAreas.add(areasByCity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        String selectedCounty = counties.get(position);
        Intent intent = new Intent();
        intent.putExtra("selected_county", selectedCounty);
        // CityActivity reads only the data extras and ignores this result code when relaying the
        // county upward.
        setResult(0, intent);
        finish();

    }
}
