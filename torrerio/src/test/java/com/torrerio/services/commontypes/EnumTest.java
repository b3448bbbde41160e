/*
 * Checks that these enum constants survive Java serialization, compare by class as well as value,
 * parse from their names, and appear in the semicolon-separated ServiceInfo.toString.
 */
package com.torrerio.services.commontypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class EnumTest {
	@Test
	public void aSerializedCopyStillEqualsItsConstantAndKeepsItsName() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(ServiceType.NETWORKANALYSTSERVICE);
		Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// The deserialized copy is a new object but must still equal its constant.
		assertEquals(ServiceType.NETWORKANALYSTSERVICE, copy);
		assertEquals("NETWORKANALYSTSERVICE", ((Enum) copy).getName());
		// Constants of different enum classes are never equal, even when they share a value.
		assertFalse("same value, other class", ServiceStatus.STARTED.equals(ServiceType.MAPSERVICE));
	}

	@Test
	public void parsesConstantNamesAndAnswersNullForUnknownOnes() {
		// Parsing matches the constant name regardless of case and answers null for a name that no
		// constant has.
		assertEquals(LayerSettingType.SUPERMAPCOLLECTION, Enum.parse(LayerSettingType.class, "SuperMapCollection"));
		assertNull(Enum.parse(LayerSettingType.class, "TILES"));
		// The output starts with an empty field and 0, followed by the name and the service type.
		assertEquals(";0;map;MAPSERVICE", new ServiceInfo() {{ name = "map"; serviceType = ServiceType.MAPSERVICE; }}.toString());
	}
}
