/*
 * Converts a font name and size into a scaling factor from entries in the project resource
 * fontsize.txt. fn_getFactor first calls fn_readFactors, which fills the static map until a read
 * succeeds. Lines are '#' comments, 'dpi=N' for the base DPI, or 'FONT;size;factor' entries. The
 * stored factor is rescaled by base DPI over screen DPI.
 */
package MDT.Helper;

import MDT.Memory.GlobalMemory;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * FontSizeManager Class
 */
public final class FontSizeManager {
  /**
   * Upper-cased font name maps to size, which maps to the raw factor; size -1 holds the fallback
   * for sizes without their own entry.
   */
  private static HashMap<String, HashMap<Integer, Float>> FontMap = new HashMap<String, HashMap<Integer, Float>>();
  private static int iBaseDpi = 96;
  private static int iHostDPI = Toolkit.getDefaultToolkit().getScreenResolution();
  /**
   * Cleared only after the whole resource has been read without an IOException.
   */
  private static boolean bReload = true;

  /**
   * Read Factor String from text file, for converting.
   *
   * @param strfont font name
   * @param iSize font size
   * @return factor for converting, 1.3 if no value found for this font
   */
   public static float fn_getFactor(String strfont, int iSize) {
     fn_readFactors();
     float freturnfactor = 1.3f;
     strfont = strfont.toUpperCase();
     HashMap<Integer, Float> SizeMap = FontMap.get(strfont);
     if (SizeMap != null) {
       if (SizeMap.containsKey(new Integer(iSize))) {
         Float factor = SizeMap.get(new Integer(iSize));
         // Example: factor 1.0, base 96 and screen 120 give 0.8.
         freturnfactor = ((factor * (float)iBaseDpi) / (float)  iHostDPI);
       } else if (SizeMap.containsKey(new Integer(-1))) {
         Float factor = SizeMap.get(new Integer(-1));
         freturnfactor = ((factor * (float)iBaseDpi) / (float)  iHostDPI);
       } else {
         freturnfactor =  1.3f;
       }
     }
     // A font with no entries returns 1.3 without DPI scaling.
     return freturnfactor;
   }

  /**
   * Read Factor String from text file, for converting.
   */
  private static void fn_readFactors() {
    if (bReload) {
      InputStream fontsizeasstream;
      FontMap = new HashMap<String, HashMap<Integer, Float>>();
      String line;
      BufferedReader br;
      try {
        fontsizeasstream = GlobalMemory.Applet.getProjectInfosAsInputStream("fontsize.txt");
        if (fontsizeasstream != null) {
          br = new BufferedReader(new InputStreamReader(fontsizeasstream));
        } else {
          // A missing resource reads as empty, leaving the map empty so every lookup returns 1.3.
          br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(new byte[0])));
        }
        while ((line = br.readLine()) != null) {
           line = line.trim();
           String[] seperated = line.split(";");
           if (!line.startsWith("#")) {
             if (line.startsWith("dpi=")) {
               seperated = line.split("=");
               try {
                 iBaseDpi = Integer.parseInt(seperated[1]);
               } catch (NumberFormatException nfe) {
                 nfe.fillInStackTrace();
               }
             } else {
               // Entries need at least three fields; further fields are ignored and shorter lines
               // are skipped.
               if (seperated.length > 2) {
                 seperated[0] = seperated[0].toUpperCase();
                 if (!FontMap.containsKey(seperated[0])) {
                   FontMap.put(seperated[0], new HashMap<Integer, Float>());
                 }
                 HashMap<Integer, Float> SizeMap = FontMap.get(seperated[0]);
                 try {
                   // Any negative size becomes the -1 fallback key.
                   if (new Integer(seperated[1]) < 0) {
                     seperated[1] = "-1";
                   }
                   if (SizeMap.containsKey(new Integer(seperated[1]))) {
                     SizeMap.remove(new Integer(seperated[1]));
                   }
                   // A later line for the same font and size overrides an earlier one.
                   SizeMap.put(new Integer(seperated[1]), new Float(seperated[2]));
                 } catch (NumberFormatException nfe) {
                   nfe.fillInStackTrace();
                 }
               }
             }
           }
        }
        bReload = false;
      } catch (IOException ioe) {
        ioe.fillInStackTrace();
      }
    }
  }
}
