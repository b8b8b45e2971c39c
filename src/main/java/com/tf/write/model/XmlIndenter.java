package com.tf.write.model;

import java.util.Stack;

/**
 * Re-indents an XML string by inserting a newline and tabs after each tag. The result goes to
 * standard output and problems go to standard error.
 */
public class XmlIndenter {
	
	/**
	 * Sample input used when no string is given, as by main without an argument.
	 */
	String xml = "<w:style w:type=\"character\" w:styleId=\"PageNumber\"><w:name w:val=\"page number\" /";
	
    public XmlIndenter(){
    }
    
    public XmlIndenter(String xml){
        this.xml = xml;
    }
	
	// Inserts line breaks and tab indentation after each tag and prints the result,
	// reporting tags that look malformed.
	public void format(){
		Stack stack = new Stack();
		String str = "";
		int count = 0, tabCount = 0;
		if(xml == null)System.err.println("null 입니다..xml string을 다시 넣어주세요..");
		while(true){
			// Moves count past the previous tag to the next '<'. For "<a><b/>": after "<a>", count
			// = 0 + 3 + 0 = 3.
			count += str.length() + xml.substring(count + str.length()).indexOf("<");
			// No '<' left (an empty string, or text without a tag) leaves count at -1.
			if(count < 0 || count>=xml.length())break;
			str = xml.substring(count, count + xml.substring(count).indexOf(">") + 1);
			try{
                // A '<' inside the tag text means the previous tag never closed, so scanning
                // stops.
                if( (str.substring(1).indexOf("<") != -1) ){
                    reportMalformed(str);
                    break;
                }
            }catch(Exception e){}
		    try{
				// Self-closing tag: depth is unchanged, and an odd number of quotes is reported.
				if(str.charAt(str.length() - 2) == '/'){
				    char m[] = str.toCharArray();
				    int quotCount = 0;
				    for(int i = 0; i < str.length(); i++){
				        if(m[i] == '"')quotCount++;
				    }
				    if(quotCount % 2 != 0){
				        reportMalformed(str);
				    }
					xml = xml.substring(0, count + str.length()) +indentation(tabCount)+ xml.substring(count + str.length());
				}else if(str.charAt(1) == '?' || str.charAt(1) == '!'){
					// A declaration, instruction or comment opens nothing: depth is unchanged.
					xml = xml.substring(0, count + str.length()) +indentation(tabCount)+ xml.substring(count + str.length());
				}else{
					if(str.charAt(1) == '/'){
						// A closing tag must match the name on top of the stack.
						String openName = ((String)stack.pop());
						if(!openName.equals(str.substring(2,str.length() - 1)))
							reportMalformed(str);
						
						int beforeTab = xml.substring(0, count).lastIndexOf("\t");
						// Removing one tab shifts the text left, so count drops by one to stay on
						// the tag.
						xml = xml.substring(0, beforeTab) + xml.substring(beforeTab + 1, xml.length());
						count = count - 1;
						tabCount--;
						xml = xml.substring(0, count + str.length()) +indentation(tabCount)+ xml.substring(count + str.length());
					}else{
						if(str.indexOf(" ") == -1){
    						// The tag name ends at the first space, or at '>' when there are no
    						// attributes.
    						stack.push(str.substring(1, str.indexOf(">")));
						}else{
							stack.push(str.substring(1, str.indexOf(" ")));
						}
						tabCount++;
						xml = xml.substring(0, count + str.length()) +indentation(tabCount)+ xml.substring(count + str.length());
					}
				}
		    }catch(Exception e){
		        // Any exception, such as popping an empty stack or indexing past the end, ends the
		        // scan and reports what is left open.
		        if(!stack.empty())reportMalformed((String)stack.pop());
		        if(xml.lastIndexOf(">") <= xml.lastIndexOf("<"))reportMalformed(xml.substring(count));
		        break;
		    }
		}
		System.out.println(xml);
	}
	
	public String indentation(int tabCount){
		String str = "\n";
		while(tabCount-- != 0){
			str += "\t";
		}
		return str;
	}
	
	public void reportMalformed(String str){
		System.err.println("XML String중 " + str + " 이 부분이 틀렸습니다..");
	}
	
	/**
	 * Indents the XML file named by the first argument (read as UTF-8), or the sample when none is
	 * given.
	 */
	public static void main(String s[]) throws java.io.IOException {
		if (s.length > 0) {
			new XmlIndenter(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(s[0])), "UTF-8")).format();
		} else {
			new XmlIndenter().format();
		}
	}
};
