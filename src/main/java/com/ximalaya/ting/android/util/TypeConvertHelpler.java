/*
 * Converts objects to and from bytes with Java serialization, so the two methods are inverses for
 * objects that implement Serializable.
 */
package com.ximalaya.ting.android.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TypeConvertHelpler {

	public static Object bytes2Object(byte[] bytes) throws IOException, ClassNotFoundException {
		ByteArrayInputStream is = new ByteArrayInputStream(bytes);
		ObjectInputStream ois = new ObjectInputStream(is);
		// Throws ClassNotFoundException if the serialized class isn't available, and IOException
		// on bytes that aren't a valid stream.
		return ois.readObject();
	}

	public static byte[] object2Bytes(Object object) throws IOException {
		ByteArrayOutputStream baop = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baop);
		// Fails with NotSerializableException when the object or any field it references can't be
		// serialized.
		oos.writeObject(object);
		byte[] ret = baop.toByteArray();
		return ret;
	}

}
