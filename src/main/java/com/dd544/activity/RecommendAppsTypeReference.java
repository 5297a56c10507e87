/*
 * Subclassing TypeReference keeps the List<AppInfo> type at runtime for JsonListParser; owner is
 * only stored.
 */
package com.dd544.activity;

import com.dd544.model.AppInfo;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

class RecommendAppsTypeReference extends TypeReference<List<AppInfo>> {
	final RecommendAppsTask owner;
	RecommendAppsTypeReference(RecommendAppsTask owner) {
		this.owner = owner;
	}
}
