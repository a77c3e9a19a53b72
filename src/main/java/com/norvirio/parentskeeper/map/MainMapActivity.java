package com.norvirio.parentskeeper.map;

import com.norvirio.parentskeeper.MainpageMapFoollowActivity;

/**
 * 爱的轨迹里的地图：以本机的位置为中心，即 MainpageMapFoollowActivity。
 */
public class MainMapActivity extends MainpageMapFoollowActivity {
}
