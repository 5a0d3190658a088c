/*
 * Keeps the highest unlocked level in a record store as one 4-byte int in record 1. The first
 * getInstance opens the store, writes the default level 1 if the store is empty or reads the saved
 * value otherwise, and closes it again. setLevel later reopens the store, overwrites that record
 * and closes it. Read and write failures are swallowed, which leaves the in-memory level
 * unchanged.
 */
package com.valroto.escape;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.GameConfig;

public final class SaveStore {
	static private SaveStore instance = null;

	static public SaveStore getInstance() {
		if (SaveStore.instance == null) {
			SaveStore.instance = new SaveStore();

			SaveStore store = SaveStore.instance;
			store.openStore();
			try {
				// A new store gives its first record id 1, which is the id read here and rewritten
				// by setLevel.
				if (store.getStore().getNumRecords() == 0) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					dos.writeInt(store.level);
					byte[] bytes = baos.toByteArray();
					// 第一条数据写入默认关卡数，该记录的id为1
					store.getStore().addRecord(bytes, 0, bytes.length);
				} else {
					byte[] rmsByte = store.getStore().getRecord(1);
					ByteArrayInputStream bais = new ByteArrayInputStream(
							rmsByte);
					DataInputStream dis = new DataInputStream(bais);

					store.level = dis.readInt();
				}
			} catch (Exception e) {
				// 空
			} finally {
				store.closeStore();
			}
		}
		return SaveStore.instance;
	}

	private RecordStore store;

	private int level;

	private String storeName;

	private SaveStore() {
		this.store = null;
		// This default stays in use when nothing is saved or reading fails.
		this.level = 1;
		this.storeName = GameConfig.getInstance().getRecordStoreName();
	}

	private void openStore() {
		// The name comes from GameConfig, so GameMidlet must set it before the first getInstance.
		if (this.storeName == null || this.storeName.length() < 2) {
			throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
		}

		try {
			// Opening is skipped when the store is already open. A failed open is printed and
			// leaves store null, so the caller's next store call throws and lands in its catch.
			if (this.store != null) {
				return;
			}
			this.store = RecordStore.openRecordStore(this.storeName, true);
			return;
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			return;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return;
		}
	}

	private void closeStore() {
		if (this.store != null) {
			try {
				this.store.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			this.store = null;
		}
	}

	private RecordStore getStore() {
		if (this.store == null) {
			openStore();
		}
		return this.store;
	}

	public final int getLevel() {
		return this.level;
	}

	public final void setLevel(int level) {
		// The level only rises and never goes above 15, so replaying an earlier level does not
		// lower the saved progress.
		if (this.level < level && level <= 15) {
			this.level = level;

			openStore();
			try {
				if (getStore().getNumRecords() == 0) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					dos.writeInt(this.level);
					byte[] bytes = baos.toByteArray();
					// 第一条数据写入默认关卡数，该记录的id为1
					getStore().addRecord(bytes, 0, bytes.length);
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					dos.writeInt(this.level);
					byte[] bytes = baos.toByteArray();
					// The record is overwritten in place, so the store keeps a single record.
					getStore().setRecord(1, bytes, 0, bytes.length);
				}
			} catch (Exception e) {
				// 空
			} finally {
				closeStore();
			}
		}
	}
}
