package com.welranix.gamecenter.config;

import android.content.Context;

import com.google.gson.Gson;
import com.welranix.gamecenter.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Configure {
	/**
	 * Gson fills these fields by their exact names, so the JSON keys must match them, including
	 * host_internel.
	 */
	private boolean usePublic;

	private String host_public;
	private String host_internel;

	private String checkUpdate;

	private String category;
	private String login;
	private String register;
	private String devicesList;
	private String statis;

	private String categoryNumber;

	private String download;

	private String latest;
	private String latestCount;

	private String getCategory;

	private String recommend;

	private String recommend2;

	private String bootRecommend;
	private String bootstrap;
	private String gameCenter;

	private String detailedInfo;

	private String rise;
	private String times;


	private static Configure sConfigure;

	public String root() {
		return usePublic ? "http://" + host_public : "http://"
				+ host_internel;
	}

	private static Configure parseConfigure(Context context) {
		InputStream in = context.getResources().openRawResource(
				R.raw.configure);
		Gson gson = new Gson();
		Configure configure = gson.fromJson(new InputStreamReader(in),
				Configure.class);
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return configure;

	}

	public String login() {
		return root() + login;

	}

	public String register() {
		return root() + register;
	}

	public String download(long id) {
		return root() + download + "?id=" + id;
	}

	/**
	 * Example: limit 20 and offset 40 give root() + latest + "?limit=20&&offset=40".
	 */
	public String latestGames(int limit, int offset) {
		return root() + latest + "?limit=" + limit + "&&offset=" + offset;
	}

	public String riese(int limit, int offset) {
		// No "?" is added here, so any query start in the URL must come from the configured rise
		// value; times() works the same way.
		return root() + rise + "&&limit=" + limit + "&&offset=" + offset;
	}

	public String times(int limit, int offset) {
		return root() + times + "&&limit=" + limit + "&&offset=" + offset;
	}

	public String latestGamesNumber() {
		return root() + latestCount;
	}

	public String checkupdate() {
		return root() + checkUpdate;
	}

	public String detail(long id) {
		return root() + detailedInfo + "?id=" + id;
	}

	public String getCategory() {
		return root() + getCategory;
	}

	public String bootstrap() {
		return root() + bootstrap;
	}

	public String bootrecommend() {

		return root() + bootRecommend;
	}

	public String category(long id, int limit, int offset) {

		// The configured category value becomes the query parameter name, and id becomes its
		// value.
		return root() + gameCenter + "?" + category + "=" + id + "&&limit="
				+ limit + "&&offset=" + offset;
	}

	public String categoryNumber(long id) {
		return root() + categoryNumber + "?" + category + "=" + id;
	}

	public String recommend() {

		return root() + recommend;

	}

	public String popular() {
		// Builds the same URL as recommend().
		return root() + recommend;
	}

	public String recommend2() {
		return root() + recommend2;
	}

	public String gamecenter() {
		return root() + gameCenter;
	}

		public String devicelist() {
		return root() + devicesList;
	}
	public String statis() {
		return root() + statis;
	}
	public static Configure getConfigure(Context context) {
		// This is not synchronized; only the first call's context is used, and later calls get the
		// cached object.
		if (sConfigure == null) {
			sConfigure = parseConfigure(context);
		}
		return sConfigure;
	}

}
