/*
 * Lists the localized names, under resource keys IDMS_UC_ plus the range name, of every
 * CharacterFilter range the filter marks unsupported, in RANGES order; returns null rather than an
 * empty array when nothing is unsupported.
 */
package com.tf.write.viewer.action;

import com.tf.write.resource.ResourceLoader;
import com.tf.writefilter.CharacterFilter;

import java.util.ArrayList;

public class WriteUCS 
{
	public static final String[] getUcsNames(CharacterFilter f){
		if(!f.hasUnsupportedCharacters()){
			return null;
		}
		
		ArrayList l = new ArrayList();
		for(int i = 0; i < CharacterFilter.RANGES.length; i++){
			if(f.isUnsupported(CharacterFilter.RANGES[i])){
				l.add(ResourceLoader.getString("IDMS_UC_" + CharacterFilter.getRangeName(CharacterFilter.RANGES[i])));
			}
		}
		
		if(l.size() > 0){
			String[] ret = new String[l.size()];
			for(int i = 0; i < l.size(); i++){
				ret[i] = (String)l.get(i);
			}
			return ret;
		}
		return null;
	}
}
