/*
 * Keeps the sound switch, name, level and exp across starts as one record. saveSettings writes
 * them with DataOutputStream and loadSettings reads them back in the same order. Each call opens
 * the store, creating it if absent. Errors are printed and the fields keep their current values.
 */
package com.minotra.puzzlewarriorfree;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * What is kept across starts, in one record of an RMS record store.
 */
public class Settings {

	private static final String STORE_NAME = "settings";

	static boolean bSoundOn = true;
	static String strName = "";
	static int iLevel = 1;
	static int iExp = 0;

	/**
	 * Reads the saved record; without one the defaults stay.
	 */
	static void loadSettings() {
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
			if (rs.getNumRecords() > 0) {
				// RMS record IDs start at 1, so the first record ever added is record 1.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				// The field order must match saveSettings exactly, or the values are read into the
				// wrong fields.
				bSoundOn = in.readBoolean();
				strName = in.readUTF();
				iLevel = in.readInt();
				iExp = in.readInt();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void saveSettings() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeBoolean(bSoundOn);
			out.writeUTF(strName);
			out.writeInt(iLevel);
			out.writeInt(iExp);
			byte[] data = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
			// Overwrites the single record, so the store never holds more than one.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
