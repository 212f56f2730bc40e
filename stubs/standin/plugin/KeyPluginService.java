/*
 * Stand-in for the system key plugin, an outside app on the TV (package com.welranix.remotehelper)
 * whose service answers the action com.welranix.remoteservice.bind with an IRemoteEventHandle
 * binder and injects the keys it is handed. Injecting keys into the system is the device's own
 * work: this one only records and prints each handleEvent(eventId, value) it receives.
 */
package standin.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welranix.remotehelper2.RemoteEventHandleStub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyPluginService extends Service {
	public static final List<int[]> events = new CopyOnWriteArrayList<>();

	@Override
	public IBinder onBind(Intent intent) {
		return new RemoteEventHandleStub() {
			@Override
			public void handleEvent(int eventId, int value) {
				events.add(new int[] {eventId, value});
				System.out.println("key plugin: event " + eventId + " value " + value);
			}

			@Override
			public IBinder asBinder() {
				return this;
			}
		};
	}
}
