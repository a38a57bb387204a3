/*
 * Turns a search reply into the grouped list shown by SearchResultActivity. Each returned video
 * becomes a SimpleInfo in the activity's results, and those are sorted by model 1 to 4 into
 * groupedResults. results is then rebuilt so that each group is a header row carrying only its
 * model, followed by that group's items. Afterwards it refreshes resultAdapter, hides the
 * placeholder and updates the floating type bar, which SearchScrollListener moves while scrolling.
 * An empty reply shows placeholder state 2 and a failed request state 3.
 */
package com.zenneto.yogamala.activity;

import android.util.Log;
import android.view.View;

import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.bean.VideoBasicInfo;
import com.zenneto.yogamala.bean.VideoListInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

class SearchResultListCallback extends JsonResultCallback {

	final SearchResultActivity activity;

	SearchResultListCallback(SearchResultActivity activity, Object bean) {
		super(bean);
		this.activity = activity;
	}

	@Override
	public void onFailure(Call call, Exception e) {
		Log.i("Search", "搜索返回错误信息：" + e.toString());
		// State 3 is the error placeholder; results and the floating bar are left as they were.
		this.activity.placeholderAdapter.setState(3);
	}

	@Override
	public void onSuccess(Object object) {
		VideoListInfo videoListInfo = (VideoListInfo) object;

		List<VideoBasicInfo> videos = videoListInfo.getVideos();
		if (!ListUtil.isListEmpty(videos)) {
			// 显示悬浮栏
			this.activity.suspensionBar.setVisibility(View.VISIBLE);
			// 清空视频结果所在集合的原有项
			if (!ListUtil.isListEmpty(this.activity.results)) {
				// Earlier results are dropped so that a new search replaces the list instead of
				// adding to it.
				this.activity.results.clear();
			}

			// 遍历获取到的视频集合
			for (VideoBasicInfo video : videos) {
				SimpleInfo info = new SimpleInfo(video.getCover(),
						video.getTitle(), video.getContent(), video.getId(),
						video.getCategory());
				// 获取新的类型标记
				info.setType(video.getType());
				// 设置所属模块
				info.setModel(video.getModel());
				System.out.println("结果所属模块为：" + info.getModel()+"，名称:"+info.getTitle()+"，封面:"+info.getImageUrl());
				// 将结果加入视频结果集合
				this.activity.results.add(info);
			}
			System.out.println("没插入悬浮栏数据的集合大小："+this.activity.results.size());

			// 建立视频类别的子集合
			List<SimpleInfo> groupVideoList = new ArrayList<SimpleInfo>();
			// 建立体式类别的子集合
			List<SimpleInfo> groupStyleList = new ArrayList<SimpleInfo>();
			// 建立成功案例类别的子集合
			List<SimpleInfo> groupSuccessList = new ArrayList<SimpleInfo>();
			//建立其他类别的子集合
			List<SimpleInfo> groupOtherList = new ArrayList<SimpleInfo>();

			// 遍历“视频结果”子集合，将这四组项目分别填入各自的子集合
			SimpleInfo simpleInfo1;
			// Items whose model is not 1 to 4 reach default and are left out of the rebuilt list.
			for (int i = 0; i < this.activity.results.size(); i++) {
				simpleInfo1 = this.activity.results.get(i);
				switch (simpleInfo1.getModel()) {
				case 1:
					// 将视频结果填入对应子集合
					groupVideoList.add(simpleInfo1);
					break;
				case 2:
					// 将体式结果填入对应子集合
					groupStyleList.add(simpleInfo1);
					break;
				case 3:
					// 将成功案例结果填入对应子集合
					groupSuccessList.add(simpleInfo1);
					break;
				case 4:
					//将其他分类结果填入对应子集合
					groupOtherList.add(simpleInfo1);
					break;
				default:
					break;
				}
			}

			// 填入排好序的子集合
			if (!ListUtil.isListEmpty(groupVideoList)) {
				// An empty group gets no key, so no header is made for it, e.g. a reply with only
				// models 1 and 3 yields two headers.
				this.activity.groupedResults.put(1, groupVideoList);
			}
			if (!ListUtil.isListEmpty(groupStyleList)) {
				this.activity.groupedResults.put(2, groupStyleList);
			}
			if (!ListUtil.isListEmpty(groupSuccessList)) {
				this.activity.groupedResults.put(3, groupSuccessList);
			}
			if (!ListUtil.isListEmpty(groupOtherList)) {
				this.activity.groupedResults.put(4, groupOtherList);
			}

			// 清空总结果集合原有内容
			this.activity.results.clear();
			System.out.println("原集合大小："+this.activity.results.size());
			// 重新构建总结果集合

			// 分别获得各子集合
			Set keySet = this.activity.groupedResults.keySet();
			System.out.println("Map中的键的大小为："+keySet.size());
			// 遍历这些子集合
			for (Object key : keySet) {
				// Groups come out in groupedResults' key order, and each gets a SimpleInfo("", "")
				// header holding only the model. E.g. two model-1 videos and one model-2 video
				// give header 1, video, video, header 2, video: five rows.
				List<SimpleInfo> subList = this.activity.groupedResults
						.get(key);
				// 创建子集合隔断项
				SimpleInfo info = new SimpleInfo("", "");
				// 将子集合中的类别传入隔断项
				info.setModel((Integer) key);
				// 将隔断项加入总结果集合
				this.activity.results.add(info);
				// 将子集合导入总结果集合
				this.activity.results.addAll(subList);
			}
			// 清空原有子集合,释放内存
			this.activity.groupedResults.clear();
			// These lists are cleared only after addAll has put their elements into results, so
			// the rebuilt results keep them.
			groupVideoList.clear();
			groupStyleList.clear();
			groupSuccessList.clear();
			groupOtherList.clear();
			// 总集合大小
			System.out.println("插入悬浮栏数据后的集合大小："+this.activity.results.size());
			// 数据填充完毕，准备刷新视图
			// 刷新资源视图
			this.activity.resultAdapter.notifyDataSetChanged();
			// 隐藏占位项
			this.activity.placeholderAdapter.setState(0);
			// 更新并显示悬浮栏
			this.activity.updateTypeHeader();
			for(SimpleInfo info:this.activity.results){
				System.out.println("集合变化后的数据："+info.getTitle()+"，模块："+info.getModel()+"，封面地址："+info.getImageUrl());
			}
		} else {
			// 由于没有收到数据，显示无数据的占位项
			this.activity.placeholderAdapter.setState(2);
			// 暂时隐藏悬浮栏
			this.activity.suspensionBar.setVisibility(View.GONE);
		}
	}

}
