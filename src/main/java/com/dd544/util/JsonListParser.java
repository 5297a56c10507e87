/*
 * Parses a JSON array string into a list typed by a Jackson TypeReference, ignoring JSON
 * properties the target type doesn't declare. A null string gives null, and malformed JSON throws
 * IOException.
 */
package com.dd544.util;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonListParser{
	
	public static List parseList(String jsonData, TypeReference typeReference) throws IOException {

		ObjectMapper mapper = new ObjectMapper();
		mapper.getDeserializationConfig().set(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		
		List list = null;
		if (jsonData != null)
			list  = mapper.readValue(jsonData, typeReference);

		return list;
	}
	
	
	
}
