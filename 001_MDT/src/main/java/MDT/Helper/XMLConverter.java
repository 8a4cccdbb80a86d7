package MDT.Helper;

/* XMLConverter : Contains methods use to convert text to XML sequences
 * 
 */
public class XMLConverter {
	
	/* Converting the characters contained in the string "strText" to XML sequence
	 * if bAddHTMLTag is true, the string is encapsulated in an HTML tag
	 * 
	 * @param strText : The string to be converted
	 * @param bAddHTMLTag : if equal true, an HTML tag will be added to the resulted string
	 */
    public static String stringToXMLSequence(String strText, boolean bAddHTMLTag)
    {
        // Sequence to convert :<> "&
        StringBuffer strresult = new StringBuffer();
        
        // A null strText throws NullPointerException. Only <, >, & and " are replaced, so "a<b"
        // becomes "a&lt;b" and an apostrophe stays as it is.
        for(int i=0;i<strText.length();i++)
        {
            char cCurrentSymbol = strText.charAt(i);
            switch(cCurrentSymbol)
            {
                case '<' :      strresult.append("&lt;");
                                break;
                                
                case '>' :      strresult.append("&gt;");
                                break; 
                                
                case '&' :      strresult.append("&amp;");
                                break;                
                    
                case '"' :      strresult.append("&quot;");
                                break;
                                
                default     :    strresult.append(cCurrentSymbol);
                                 break;                                
                                    
            }
        }

        String strFinalResult = null;
        if(bAddHTMLTag)
        {
            // The wrapper is added after escaping, so the tags stay markup. Swing renders text
            // starting with "<html>" as HTML.
            strFinalResult = new StringBuilder("<html>").append(strresult.toString()).append("</html>").toString();
        }
        else
        {
            strFinalResult = strresult.toString();
        }
        
        return(strFinalResult);
    }
}
