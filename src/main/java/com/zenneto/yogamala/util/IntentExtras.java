/*
 * Copies a video, simple or history record into an Intent's extras under the shared IntentKeys
 * names plus a literal ispush key, and returns the same Intent so calls can chain. Each method
 * throws NullPointerException with a message when the intent is null. The variants differ in the
 * source type and in which extras they add, such as category and from-type; putVideoExtras alone
 * gathers its values in a Bundle first.
 */
package com.zenneto.yogamala.util;

import android.content.Intent;
import android.os.Bundle;

import com.zenneto.yogamala.bean.HistoryInfo;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.bean.VideoBasicInfo;

/**
 * 向意图加值
 */
public class IntentExtras {

	public static Intent putVideoExtras(Intent intent, VideoBasicInfo video, String push) {
		if (intent == null) {
			throw new NullPointerException("Intent未初始化");
		}
		Bundle bundle = new Bundle();
		// A null video throws NullPointerException here, before anything reaches the intent.
		bundle.putString(IntentKeys.imageUrlKey, video.getCover());
		bundle.putInt(IntentKeys.idKey, video.getId());
		bundle.putString(IntentKeys.titleKey, video.getTitle());
		bundle.putString(IntentKeys.contentKey, video.getContent());
		// ispush is a literal key shared with every other method here, not one from IntentKeys.
		bundle.putString("ispush", push);
		// putExtras merges the bundle into the intent, replacing any extras already stored under
		// the same keys.
		intent.putExtras(bundle);
		return intent;
	}

	public static Intent putSimpleExtras(Intent intent, SimpleInfo simple, String push) {
		if (intent == null) {
			throw new NullPointerException("Intent未初始化");
		}
		// A null simple throws NullPointerException at the first getter, leaving the intent
		// unchanged.
		intent.putExtra(IntentKeys.imageUrlKey, simple.getImageUrl());
		intent.putExtra(IntentKeys.titleKey, simple.getTitle());
		intent.putExtra(IntentKeys.idKey, simple.getId());// 图片url，名称，id
		intent.putExtra(IntentKeys.contentKey, simple.getDescribe());// 描述
		intent.putExtra("ispush", push);
		return intent;
	}

	public static Intent putHistoryExtras(Intent intent, HistoryInfo history, String push) {
		if (intent == null) {
			throw new NullPointerException("Intent未初始化");
		}
		intent.putExtra(IntentKeys.imageUrlKey, history.getThumbnail());
		intent.putExtra(IntentKeys.titleKey, history.getTitle());
		// The history id is a string parsed to an int; a non-numeric id throws
		// NumberFormatException, leaving the intent with only the image URL and title already
		// added.
		intent.putExtra(IntentKeys.idKey, Integer.parseInt(history.getId()));// 图片url和名称id
		intent.putExtra(IntentKeys.contentKey, history.getContext());// 简介
		intent.putExtra("ispush", push);
		return intent;
	}
		
	
	public static Intent putSimpleExtrasWithType(Intent intent,SimpleInfo simple,String type, String push)
	{
		if (intent==null) {
			throw new NullPointerException("Intent未初始化");
		}
		intent.putExtra(IntentKeys.imageUrlKey, simple.getImageUrl());
		intent.putExtra(IntentKeys.titleKey, simple.getTitle()); 
		intent.putExtra(IntentKeys.idKey,simple.getId());// 图片url，名称，id
		intent.putExtra(IntentKeys.contentKey, simple.getDescribe());// 描述
		// The category value goes under categoryKey; otherwise the extras match putSimpleExtras.
		intent.putExtra(IntentKeys.categoryKey, type);
		intent.putExtra("ispush", push);
		return intent;
	}
	
	public static Intent putHistoryExtrasWithType(Intent intent,final HistoryInfo history,String type, String push)
	{
		if (intent==null) {
			throw new NullPointerException("Intent未初始化");
		}
		
		intent.putExtra(IntentKeys.imageUrlKey, history.getThumbnail());
		intent.putExtra(IntentKeys.titleKey, history.getTitle());
		// Same parse as in putHistoryExtras, so a bad id aborts after the image URL and title are
		// set.
		intent.putExtra(IntentKeys.idKey, Integer.parseInt(history.getId()));// 图片url和名称id
		intent.putExtra(IntentKeys.contentKey, history.getContext());// 简介
		// Adds categoryKey to the putHistoryExtras set.
		intent.putExtra(IntentKeys.categoryKey, type);
		intent.putExtra("ispush", push);

		return intent;
		
	}
	
	public static Intent putSimpleExtrasWithTypeAndId(Intent intent,SimpleInfo simple,String type,String fromType, String push)
	{
		if (intent==null) {
			throw new NullPointerException("Intent未初始化");
		}
		intent.putExtra(IntentKeys.imageUrlKey, simple.getImageUrl());
		intent.putExtra(IntentKeys.titleKey, simple.getTitle());
		intent.putExtra(IntentKeys.idKey, simple.getId());// 图片url，名称，id
		intent.putExtra(IntentKeys.contentKey, simple.getDescribe());// 描述
		// Adds both the category and the from-type extra; putSimpleExtrasAlt writes the same keys,
		// taking the from-type value from altSource.
		intent.putExtra(IntentKeys.categoryKey, type);
		intent.putExtra(IntentKeys.fromTypeKey, fromType);// 从哪里来
		intent.putExtra("ispush", push);
		return intent;
	}
	
	public static Intent putHistoryExtrasWithTypeAndId(Intent intent,final HistoryInfo history,String type,String fromType, String push)
	{
		if (intent==null) {
			throw new NullPointerException("Intent未初始化");
		}
		
		intent.putExtra(IntentKeys.imageUrlKey, history.getThumbnail());
		intent.putExtra(IntentKeys.titleKey, history.getTitle());
		intent.putExtra(IntentKeys.idKey, Integer.parseInt(history.getId()));// 图片url和名称id
		intent.putExtra(IntentKeys.contentKey, history.getContext());// 简介
		intent.putExtra(IntentKeys.categoryKey, type);
		intent.putExtra(IntentKeys.fromTypeKey, fromType);// 从哪里来
		intent.putExtra("ispush", push);
		return intent;
		
	}

	public static Intent putSimpleExtrasAlt(Intent intent,SimpleInfo simple,String type,String altSource, String push)
	{
		if (intent==null) {
			throw new NullPointerException("Intent未初始化");
		}
		intent.putExtra(IntentKeys.imageUrlKey, simple.getImageUrl());
		intent.putExtra(IntentKeys.titleKey, simple.getTitle());
		intent.putExtra(IntentKeys.idKey, simple.getId());// 图片url，名称，id
		intent.putExtra(IntentKeys.contentKey, simple.getDescribe());// 描述
		intent.putExtra(IntentKeys.categoryKey, type);
		// altSource goes under fromTypeKey, so this method stores exactly what
		// putSimpleExtrasWithTypeAndId stores.
		intent.putExtra(IntentKeys.fromTypeKey, altSource);
		intent.putExtra("ispush", push);
		return intent;
	}
	
	public static Intent putSimpleExtrasBrief(Intent intent,SimpleInfo simple,String push)
	{
		if (intent==null) {
			throw new NullPointerException("Intent未初始化");
		}
		// Only image URL, title, id and ispush are set; no content, category or from-type extra.
		intent.putExtra(IntentKeys.imageUrlKey, simple.getImageUrl());
		intent.putExtra(IntentKeys.titleKey, simple.getTitle());
		intent.putExtra(IntentKeys.idKey, simple.getId());// 图片url，名称，id
	
		intent.putExtra("ispush", push);
		return intent;
	}
	
	public static Intent putHistoryExtrasAlt(Intent intent,final HistoryInfo history,String type,String altSource, String push)
	{
		if (intent==null) {
			throw new NullPointerException("Intent未初始化");
		}
		
		intent.putExtra(IntentKeys.imageUrlKey, history.getThumbnail());
		intent.putExtra(IntentKeys.titleKey, history.getTitle());
		intent.putExtra(IntentKeys.idKey, Integer.parseInt(history.getId()));// 图片url和名称id
		intent.putExtra(IntentKeys.contentKey, history.getContext());// 简介
		intent.putExtra(IntentKeys.categoryKey, type);
		// As in putHistoryExtrasWithTypeAndId, altSource fills fromTypeKey, and the id is parsed
		// from a string first.
		intent.putExtra(IntentKeys.fromTypeKey, altSource);
		intent.putExtra("ispush", push);

		
		return intent;
		
	}
}
