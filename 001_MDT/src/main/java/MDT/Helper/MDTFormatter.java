package MDT.Helper;

/**
 * MDTFormatter ist ein Formatierer für Texte mit einer an Java angelehnten Formatbeschreibung.
 * <p>
 * Formatparameter:
 * "%" [index"$" | "<"] [flags] [width] ["." precision] converter
 * index :== Ganzzahl, die mit "$" abgeschlossen wird und den Index (ab 1) des anzuzeigenden Wertes angibt; "<" nutzt den zuletzt verwendeten Index
 * flags :== "(+| |,|0)" Flags die das Format der Zahlendarstellung bestimmen
 * width :== Zeichenanzahl auf die der Wert ergänzt wird, mit Nullen falls 0 gesetzt ist, sonst mit " "
 * precision :== Kommastellen (bei s: maximale Länge des Strings)
 * converter :== (b|s|c|d|o|x|f|e|g) oder der entsprechende Grossbuchstabe
 * b		Ist das Argument "0" oder "false", ist das Ergebnis "false", ansonsten "true".
 * s		Gibt den String aus, gekürzt auf precision und mit " " auf width ergänzt (auch wenn "0" gesetzt ist)
 * c		Die Formatangabe wird unverändert übernommen
 * d		Der Wert wird als Ganzzahl interpretiert; Ausgabe dezimal
 * o		Der Wert wird als Ganzzahl interpretiert; Ausgabe oktal
 * x		Der Wert wird als Ganzzahl interpretiert; Ausgabe hexadezimal
 * f		Der Wert wird als Zahl (double) interpretiert; Ausgabe mit Kommastellen
 * e		Der Wert wird als Zahl (double) interpretiert; Ausgabe in wissenschaftlicher Schreibweise
 * g		Verhaltet sich wie f oder e, abhängig von der Zahl wird die wissenschaftliche Schreibweise genutzt
 * F		Verhaltet sich wie f
 * B, S, D, O, X, E, G	Verhalten sich wie der Kleinbuchstabe, dabei wird der Inhalt in Grossbuchstaben ausgegeben (upper)
 * %%		ergibt ein Prozentzeichen
 * <p>
 * + Flag positive ganze Zahlen erhalten ein "+" (Format +XX , -XX)
 * blank Flag positive ganze Zahlen erhalten ein " " (Format <blank>XX , -XX)
 * 0 Flag das Ergebnis wird bis zur width mit Nullen ergänzt
 * , Flag die Ziffern einer ganzen Zahl werden in Dreiergruppen mit "," getrennt
 * <p>
 * Ist precision nicht definiert, wird 6 übernommen (f, e, g).
 * Die Argumente sind Strings.
 * Ist das Argument kein Long und der Converter ganzzahlig, so wird versucht es über ein Double als Long zu interpretieren.
 */
public final class MDTFormatter {
    /* Konstanten für Status des Formatters */
    public static final int STATE_START = 0;
    public static final int STATE_INDEX = 1;
    public static final int STATE_FLAGS = 2;
    public static final int STATE_WIDTH = 3;
    public static final int STATE_PRECISION = 4;
    public static final int STATE_CONVERSION = 5;

    /**
     * Methode format wendet das Format der Beschreibung auf die Argumentliste an
     * die Methode nutzt folgende State-Machine:
     * die in den Konstanten STATE_... definierten Stati werden durchlaufen, wenn keiner der
     * erwarteten Buchstaben gefunden wird, wird die Formatangabe ohne Änderungen übernommen
     *
     * @param format (String) Formatbeschreibung
     * @param Args   (String[]) Argumentenliste
     * @return der formatierte String
     */
    public static String format(String format, Object[] Args) {
        //Variablen
        String Result = new String();
        int Index = 1;
        int LastIndex = 1;
        int ParamIndex = 0;
        char ActualChar = ' ';
        String ActualString = new String();
        String Temp = new String();
        String Flags = new String();
        long Value = 0;
        long Width = 0;
        boolean UseWidth = false;
        long Precision = 0;
        boolean UsePrecision = false;
        boolean UseIndex = false;
        boolean Parse = false;

        int state = STATE_START;

        // i is advanced at the end of each pass, except in the unknown-converter case, which
        // advances i itself and skips ahead with continue.
        for (int i = 0; i < format.length(); ) {

            //das aktuelle Zeichen wird gelesen
            ActualChar = format.charAt(i);

            if (!Parse) {
                //ist new Argument gefunden?
                if (ActualChar == '%') {
                    Parse = true;
                    state = STATE_START;
                } else {
                    //hänge das aktuelle Zeichen an
                    Result += ActualChar;
                }
            } else {
                //Argument wurde gefunden
                //Reset aller Werte
                ParamIndex = 0;
                UseIndex = false;
                Flags = new String();
                Width = 0;
                UseWidth = false;
                Precision = 0;
                UsePrecision = false;
                // Parse was set by the '%', so i now points at the character after it and MBeginS
                // - 1 is the '%' itself.
                ActualString = new String();

                //merke index i zu Beginn der Beschreibung
                int MBeginS = i;

                //solange das Formatende nicht erreicht ist und geparst wird
                while ((i < format.length()) && (Parse == true)) {
                    //das aktuelle Zeichen wird gelesen
                    ActualChar = format.charAt(i);

                    // The cases fall through on purpose: a character that does not fit one stage
                    // is tried as the next, so in "%d" the 'd' passes index, flags, width and
                    // precision before it reaches the converter.
                    switch (state) {
                        case STATE_START:
                            //Suche prozentzeichen
                            if (ActualChar == '%') {
                                //zwei Prozentzeichen ergeben ein Prozentzeichen
                                ActualString = "%";
                                // A doubled percent sign produces "%" and consumes no argument.
                                Parse = false;
                                break;
                            }
                        case STATE_INDEX:
                            //Suche Index
                            if ((ActualChar >= '0') && (ActualChar <= '9')) {
                                //lese die Ziffern bis zum Dollarzeichen
                                Temp = "";
                                // Digits count as an index only when a '$' follows; otherwise
                                // UseIndex stays false and the same character is retried as a flag
                                // or width, so in "%05d" the '0' becomes a flag and "5" the width.
                                for (int ti = i; ((ti < format.length()) && (UseIndex == false)); ti++) {
                                    char ActualTemp = format.charAt(ti);
                                    if ((ActualTemp >= '0') && (ActualTemp <= '9')) {
                                        Temp += ActualTemp;
                                    } else if (ActualTemp == '$') //Index wird mit Dollarzeichen ($) abgeschlossen
                                    {
                                        //zeige an, dass ein Argumentenindex vorhanden ist
                                        UseIndex = true;
                                        //i wird auf das Dollarzeichen gesetzt
                                        i = ti;
                                    } else {
                                        //Verlasse for
                                        break;
                                    }
                                }

                                //falls ein Index da ist, wird er geparst
                                if (UseIndex == true) {
                                    try {
                                        ParamIndex = (int) Long.parseLong(Temp);
                                    } catch (Exception ee) {
                                        // Digit strings too long for a long are parsed as a double
                                        // and narrowed by the cast.
                                        ParamIndex = (int) Double.parseDouble(Temp);
                                    }

                                    //setze nächsten Status
                                    state = STATE_FLAGS;
                                    // i now points at the '$'; the increment after the switch
                                    // moves past it.
                                    break;
                                }
                            } else {
                                //setze nächsten Status
                                if (ActualChar == '<') { //index für Gleichen mit letztem Wert
                                    // '<' repeats the argument of the previous specifier.
                                    ParamIndex = LastIndex;
                                    UseIndex = true;
                                    state = STATE_FLAGS;
                                    break;
                                }
                            }

                            //setze nächsten Status
                            state = STATE_FLAGS;

                        case STATE_FLAGS:
                            //Suche Flags
                            if ((ActualChar == '+') || (ActualChar == '0') || (ActualChar == ' ') || (ActualChar == ',')) {
                                //lese alle folgenden Flags
                                for (int ti = i; (ti < format.length()); ti++) {
                                    char ActualTemp = format.charAt(ti);
                                    if ((ActualTemp == '+') || (ActualTemp == '0') || (ActualTemp == ' ') || (ActualTemp == ',')) {
                                        // Each flag is kept once, in order of first appearance; i
                                        // ends one before the first non-flag character so the
                                        // increment after the switch lands on it.
                                        if (Flags.indexOf(ActualTemp) == -1) {
                                            Flags += ActualTemp;
                                        }
                                    } else {
                                        //setze nächsten Status
                                        state = STATE_WIDTH;

                                        //schiebe index um einen zurück (default wird i++ beim hochzählen genutzt)
                                        i = ti - 1;

                                        //Verlasse for
                                        break;
                                    }
                                }
                                break;
                            }
                            //setze nächsten Status
                            state = STATE_WIDTH;
                        case STATE_WIDTH:
                            //Suche Zeichenanzahl
                            if ((ActualChar > '0') && (ActualChar <= '9')) {
                                //lese die Ziffern der Breite
                                Temp = "";
                                // A width cannot start with '0', because that character is taken
                                // as a flag. Digits running to the end of the format leave
                                // UseWidth false.
                                for (int ti = i; ((ti < format.length()) && (UseWidth == false)); ti++) {
                                    char ActualTemp = format.charAt(ti);
                                    if ((ActualTemp >= '0') && (ActualTemp <= '9')) {
                                        Temp += ActualTemp;
                                    } else {
                                        UseWidth = true;
                                        //schiebe index um einen zurück (default wird i++ beim hochzählen genutzt)
                                        i = ti - 1;
                                    }
                                }

                                //falls eine Breite da ist, wird sie geparst
                                if (UseWidth == true) {
                                    try {
                                        Width = Long.parseLong(Temp);
                                    } catch (Exception ee) {
                                        Width = (long) Double.parseDouble(Temp);
                                    }

                                    //setze nächsten Status
                                    state = STATE_PRECISION;
                                    break;
                                }
                            }
                            state = STATE_PRECISION;
                        case STATE_PRECISION:
                            //Suche Kommastellen
                            if (ActualChar == '.') {
                                //lese die Ziffern der Kommastellen
                                Temp = "";
                                // Precision digits start after the '.'; "%.2f" gives Precision 2
                                // and leaves i on the '2'.
                                for (int ti = i + 1; ((ti < format.length()) && (UsePrecision == false)); ti++) {
                                    char ActualTemp = format.charAt(ti);
                                    if ((ActualTemp >= '0') && (ActualTemp <= '9')) {
                                        Temp += ActualTemp;
                                    } else {
                                        UsePrecision = true;
                                        //schiebe index um einen zurück (default wird i++ beim hochzählen genutzt)
                                        i = ti - 1;
                                    }
                                }

                                //falls Kommastellen da sind, werden sie geparst
                                if (UsePrecision == true) {
                                    try {
                                        Precision = Long.parseLong(Temp);
                                    } catch (Exception ee) {
                                        Precision = (long) Double.parseDouble(Temp);
                                    }

                                    //setze nächsten Status
                                    state = STATE_CONVERSION;
                                    break;
                                }
                            }
                            state = STATE_CONVERSION;
                        case STATE_CONVERSION:
                            //Suche Converter
                            if ((ActualChar == 'b') || (ActualChar == 'B')) { //Convert
                                //boolean werden mitgegeben
                                ActualString += ActualChar;
                                state = STATE_START;
                                Parse = false;
                                break;
                            }
                            if ((ActualChar == 's') || (ActualChar == 'S')) { //List converter
                                //strings werden mitgegeben
                                ActualString += ActualChar;
                                state = STATE_START;
                                Parse = false;
                                break;
                            }
                            if ((ActualChar == 'c') || (ActualChar == 'C')) { //Single converter
                                //strings werden mitgegeben
                                ActualString += ActualChar;
                                state = STATE_START;
                                Parse = false;
                                break;
                            }
                            if ((ActualChar == 'd') || (ActualChar == 'D') || (ActualChar == 'o') || (ActualChar == 'O')
                                    || (ActualChar == 'x') || (ActualChar == 'X') || (ActualChar == 'e') || (ActualChar == 'E')
                                    || (ActualChar == 'f') || (ActualChar == 'F') || (ActualChar == 'g') || (ActualChar == 'G')) {
                                //List, Exponential und Decimal converter
                                ActualString += ActualChar;
                                state = STATE_START;
                                Parse = false;
                                break;
                            }
                        // Unknown converter: the specifier is copied unchanged from its '%'
                        // through the current character, so "%5q" stays "%5q".
                        default:
                            //es werden die Zeichen übernommen
                            Parse = false;
                            // i is advanced here because the continue below skips the outer
                            // increment.
                            i++;
                            Result += format.substring(MBeginS - 1, i);
                            break;
                    }

                    //falls nicht anderweitig vermerkt, ist ein Status nicht abgeschlossen
                    if (Parse == true) {
                        i++;
                    }
                }
                //kein Converter gefunden, es muss nichts angehängt werden
                if (ActualString.equals("")) {
                    // Also reached when the format ends inside a specifier; a trailing "%" or "%+"
                    // produces no output.
                    continue;
                } else {
                    //ohne angegebenen Index wird das nächste Argument genutzt
                    if (ActualString.equals("%") || ActualString.equalsIgnoreCase("c")) {
                        //Prozentzeichen und c verbrauchen kein Argument
                        ParamIndex = LastIndex;
                    } else if (UseIndex == false) {
                        // Only specifiers without an explicit index advance the running Index: in
                        // "%2$s %s" the second specifier uses argument 1.
                        ParamIndex = Index;
                        Index += 1;
                    }
                    LastIndex = ParamIndex;
                    // Indices are 1-based in the format and 0-based in Args. Every argument is
                    // cast to String, so Args must hold strings and be long enough for every index
                    // used.
                    ParamIndex -= 1;

                    //hänge NewArg an den string an
                    if (ActualString.equals("%")) {
                        Temp = new String();
                        Temp += "%";
                        Temp = applyFlagsString(Temp, Flags, UsePrecision, Precision, UseWidth, Width);
                        Result += Temp;
                    } else {
                        if ((ActualString.equalsIgnoreCase("d") || ActualString.equalsIgnoreCase("x")) || ActualString.equalsIgnoreCase("o")) {
                            //ergänze String mit Argument
                            Temp = new String();

                            try {
                                try {
                                    //konvertiere String in Long
                                    Value = Long.parseLong((String) Args[ParamIndex]);
                                } catch (Exception ee) {
                                    // Integer converters accept decimals through a double and
                                    // truncate them: "3.7" becomes 3. A non-numeric argument is
                                    // appended as given, without width or flags.
                                    Value = (long) Double.parseDouble((String) Args[ParamIndex]);
                                }

                                //dezimale Wert
                                if (ActualString.equalsIgnoreCase("d")) {
                                    Temp = Long.toString(Value);
                                } else if (ActualString.equalsIgnoreCase("x")) {
                                    // Negative values print in two's complement without a sign: -1
                                    // with x gives "ffffffffffffffff".
                                    Temp = Long.toHexString(Value);
                                } else if (ActualString.equalsIgnoreCase("o")) {
                                    Temp = Long.toOctalString(Value);
                                }

                                //falls Grossbuchstaben gefragt sind
                                if (ActualString.equals("D") || ActualString.equals("X") || ActualString.equals("O")) {
                                    Temp = Temp.toUpperCase();
                                }

                                //falls in Flags + oder Breite gesetzt wurde, muss das erweitert werden
                                Temp = applyFlagsInt(Value, Temp, Flags, UseWidth, Width);
                            }
                            //falls es keine Zahl ist
                            catch (NumberFormatException e) {
                                Temp = (String) Args[ParamIndex];
                            }

                            Result += Temp;
                        } else if (ActualString.equalsIgnoreCase("f")) {
                            //Hänge den Float Parameter an den String

                            Result += convertToF((String) Args[ParamIndex], Flags, Width, UseWidth, Precision, UsePrecision);
                        } else if (ActualString.equalsIgnoreCase("e")) {
                            Temp = convertToE((String) Args[ParamIndex], Flags, Width, UseWidth, Precision, UsePrecision);

                            //falls Grossbuchstaben gefragt sind
                            if (ActualString.equals("E")) {
                                Temp = Temp.toUpperCase();
                            }

                            Result += Temp;

                        } else if (ActualString.equalsIgnoreCase("g")) {
                            // g needs the default precision here already, because the threshold
                            // below depends on it.
                            if (!UsePrecision) {
                                Precision = 6;
                            }

                            //hole aktuelle Zahl
                            String ZahlS = (String) Args[ParamIndex];

                            //checke wissenschaftliche Schreibweise
                            double Zahl;
                            try {
                                Zahl = Double.parseDouble(ZahlS);
                            } catch (NumberFormatException e) {
                                //keine Zahl: convertToF übernimmt das Argument unverändert
                                Zahl = Double.NaN;
                            }
                            // Scientific form for non-zero magnitudes below 0.0001 or at least
                            // 10^precision: with precision 6, 1234567 uses e and 123456 uses f.
                            // NaN fails both tests and goes to f, which returns non-numbers
                            // unchanged.
                            if (((Zahl != 0.0) && (Math.abs(Zahl) < 0.0001)) || (Math.abs(Zahl) >= Math.pow(10.0, Precision))) {
                                //nutze wissenschaftliche Schreibweise
                                Temp = convertToE(ZahlS, Flags, Width, UseWidth, Precision, UsePrecision);
                            } else {
                                //nutze langer Zahlendarstellung
                                Temp = convertToF(ZahlS, Flags, Width, UseWidth, Precision, UsePrecision);
                            }

                            //falls Grossbuchstaben gefragt sind
                            if (ActualString.equals("G")) {
                                Temp = Temp.toUpperCase();
                            }

                            Result += Temp;
                        } else if (ActualString.equalsIgnoreCase("b")) {
                            //hole aktuellen Wert
                            String Bool = (String) Args[ParamIndex];

                            //teste den Wahrheitswert
                            Temp = new String();
                            // Only "0" and "false", in any case, give false; every other text
                            // gives true.
                            if (Bool.equalsIgnoreCase("0") || Bool.equalsIgnoreCase("false")) {
                                Temp = "false";
                            } else {
                                Temp = "true";
                            }

                            //falls Grossbuchstaben gefragt sind
                            if (ActualString.equals("B")) {
                                Temp = Temp.toUpperCase();
                            }

                            Result += Temp;
                        } else if (ActualString.equalsIgnoreCase("s")) {
                            //ergänze String mit Argument
                            Temp = new String((String) Args[ParamIndex]);

                            //falls Precision oder Breite gesetzt wurde, wird gekürzt bzw. erweitert
                            Temp = applyFlagsString(Temp, Flags, UsePrecision, Precision, UseWidth, Width);

                            //falls Grossbuchstaben gefragt sind
                            if (ActualString.equals("S")) {
                                // Upper-casing happens after padding; s always pads with spaces,
                                // even when the 0 flag is given.
                                Temp = Temp.toUpperCase();
                            }

                            Result += Temp;
                        } else {
                            //es werden die Zeichen übernommen
                            Result += format.substring(MBeginS - 1, i + 1);
                        }
                    }
                }
            }

            i++;
        }

        //gebe Formatierten String zurück
        return Result;
    }

    /**
     * helper method to convert a String to a F value
     *
     * @param aZahl         value to convert
     * @param aFlags        flags for the conversion
     * @param aWidth        width of the value
     * @param aUseWidth     bool that indicates if a width is provided
     * @param aPrecision    number of precision after divider
     * @param aUsePrecision bool that indicates if a precision is provided
     * @return String converted value
     */
    private static String convertToF(String aZahl, String aFlags, long aWidth, boolean aUseWidth, long aPrecision,
                                     boolean aUsePrecision) {
        String result = new String();

        try {
            if (!aUsePrecision) {
                aPrecision = 6;
            }

            //konvertiere String in Double
            double zahl = Double.parseDouble(aZahl);

            //ergänze bei Bedarf fehlenden Nullen hinzu
            String format = "%" + (aUseWidth && aWidth > 0 ? ((aFlags.indexOf('0') != -1 ? "0" : "") + aWidth) : "") + "." + Long.toString(aPrecision) + "f";
            // Only width and the 0 flag are passed on, so '+', ' ' and ',' have no effect on f.
            // String.format uses the default locale, which may write a decimal comma; the replace
            // below turns it into '.'.
            result = String.format(format, zahl);

            //ersetze "," durch "."
            result = result.replaceAll(",", ".");
        }
        //falls es keine Zahl ist, wird nur das Argument angehaengt
        catch (NumberFormatException e) {
            // Non-numeric text is returned as given, without padding.
            result = aZahl;
        }

        return result;
    }

    /**
     * helper method to convert a string to an e value
     *
     * @param aZahl         number to convert
     * @param aFlags        flags for format
     * @param aWidth        with of the string
     * @param aUseWidth     bool if the width is set
     * @param aPrecision    percision after decimal
     * @param aUsePrecision bool if the precision is set
     * @return String converted value
     */
    private static String convertToE(String aZahl, String aFlags, long aWidth, boolean aUseWidth, long aPrecision,
                                     boolean aUsePrecision) {
        String result = new String();

        try {

            if (!aUsePrecision) {
                aPrecision = 6;
            }

            //konvertiere String in Double
            double zahl = Double.parseDouble(aZahl);

            //setze die Vorzeichenvariable
            boolean wasNeg = false;
            if (zahl < 0.0) {
                //eliminiere das Minus
                zahl *= -1.0;
                wasNeg = true;
            }

            //bestimme Vorkommateil und Exponent
            long ExponentialDivisionCount = 0;
            boolean ExponentialMinus = false;
            double ExponentialFrontPart = zahl;

            // Brings the magnitude into [1, 10) and counts the shifts: 0.00123 gives 1.23 with
            // exponent 3 and ExponentialMinus set, 12345 gives 1.2345 with exponent 4. Zero stays
            // 0 with exponent 0.
            if ((ExponentialFrontPart < 1.0) && (ExponentialFrontPart != 0.0)) {
                ExponentialMinus = true;
                while (ExponentialFrontPart < 1.0) {
                    ExponentialFrontPart *= 10.0;
                    ExponentialDivisionCount++;
                }
            } else {
                while (ExponentialFrontPart >= 10.0) {
                    ExponentialFrontPart /= 10.0;
                    ExponentialDivisionCount++;
                }
            }

            long LastDigit = 0;

            //ohne Kommastellen wird gerundet, sonst abgeschnitten
            if (aPrecision == 0) {
                // Precision 0 rounds the mantissa; 9.6 rounds to 10, which becomes 1 with the
                // exponent moved by one, and an exponent reaching 0 loses its minus.
                LastDigit = (long) (ExponentialFrontPart + 0.5);
                if (LastDigit >= 10) {
                    LastDigit /= 10;
                    //der Exponent verschiebt sich um eine Stelle
                    if (ExponentialMinus) {
                        ExponentialDivisionCount--;
                        if (ExponentialDivisionCount == 0) {
                            ExponentialMinus = false;
                        }
                    } else {
                        ExponentialDivisionCount++;
                    }
                }
            } else {
                // With decimals the leading digit is truncated; rounding is done on the fraction
                // below.
                LastDigit = (long) ExponentialFrontPart;
            }

            //bestimme Nachkommastellen
            String Divider = new String();
            if (aPrecision != 0) {
                // The fraction is taken from the original value: for 25000 with precision 2, Front
                // is 2 * 10^4, the remaining 5000 scales to 0.5 and then to 50, giving "2.50e4".
                double Front = (double) LastDigit;

                //logarithmiere je nach minus oder plus
                for (long Logarthmieren = 0; Logarthmieren < ExponentialDivisionCount; Logarthmieren++) {
                    if (ExponentialMinus) {
                        Front /= 10.0;
                    } else {
                        Front *= 10.0;
                    }
                }

                //bestimme Nachkommastellen durch Abzug des Vorkommanteiles vom Originalwert
                zahl -= Front;

                //delogarithmiere je nach minus oder plus
                for (long Logarthmieren = 0; Logarthmieren < ExponentialDivisionCount; Logarthmieren++) {
                    if (ExponentialMinus) {
                        zahl *= 10.0;
                    } else {
                        zahl /= 10.0;
                    }
                }

                //verschiebe die Nachkommastellen vor das Komma
                for (int i = 0; i < aPrecision; i++) {
                    zahl *= 10.0;
                }

                //bestimme Nachkommateil
                long NextDigit = (long) (zahl + 0.5);

                //wandle Long in String
                Divider = Long.toString(NextDigit);

                //ergänze String bis dividerlaenge
                while (Divider.length() < aPrecision) {
                    Divider = "0" + Divider;
                }

                // A fraction that rounds up to 10^precision carries into the leading digit: 9.996
                // with precision 2 becomes "1.00e1".
                if (Divider.length() > aPrecision) { //falls Nachkommastellen durch Rundung steigen
                    Divider = Divider.substring(1);
                    LastDigit++;
                    if (LastDigit >= 10) {
                        long Temp = LastDigit;
                        LastDigit /= 10;
                        Temp -= LastDigit * 10;
                        result = Long.toString(Temp);
                        Divider = Divider.substring(0, (int) aPrecision - 1);
                        Divider = result + Divider;
                        result = new String();
                        //der Exponent verschiebt sich um eine Stelle
                        if (ExponentialMinus) {
                            ExponentialDivisionCount--;
                            if (ExponentialDivisionCount == 0) {
                                ExponentialMinus = false;
                            }
                        } else {
                            ExponentialDivisionCount++;
                        }
                    }
                }
            }

            //stelle Minus wieder her, falls es vorhanden war
            if (wasNeg) {
                LastDigit *= -1;
            }

            //konvertiere letzte Zahl in String
            result = Long.toString(LastDigit);

            //falls in Flags + oder Breite gesetzt wurde, muss das erweitert werden
            long SuffixLength = ((aPrecision != 0) ? (1 + Divider.length()) : 0) + 1
                    + Long.toString(ExponentialDivisionCount).length() + (ExponentialMinus ? 1 : 0);
            // Width covers the whole result, so the leading digit is padded to width minus the
            // '.', decimals, 'e', exponent digits and exponent sign: "%8.2e" of 25000 gives "
            // 2.50e4".
            result = applyFlagsInt(LastDigit, result, aFlags, aUseWidth, aWidth - SuffixLength);

            //falls Kommastellen vorhanden
            if (aPrecision != 0) {
                //setze Ausgabe
                result += ".";
                result += Divider;
            }

            //setze noch Exponent
            result += "e";
            // The exponent is written without '+' or leading zeros, e.g. "e4" or "e-3".
            String exponent = Long.toString(ExponentialDivisionCount);
            if (ExponentialMinus) {
                exponent = "-" + exponent;
            }
            result += exponent;
        }
        //falls es keine Zahl ist, wird nur das Argument angehaengt
        catch (NumberFormatException e) {
            result = aZahl;
        }

        return result;
    }

    /**
     * helper method to apply flags on ints
     *
     * @param lInputInt number to which the flags are applied
     * @param sInputString string that represents the number
     * @param sFlags flags for the format
     * @param bUseWidth bool if the width is used
     * @param iWidth width of the target digits
     * @return string in flagged form
     */
    private static String applyFlagsInt(long lInputInt, String sInputString, String sFlags, boolean bUseWidth, long iWidth) {
        String sReturnString = sInputString;

        //das Minuszeichen wird entfernt und am Ende wieder davor gehaengt
        boolean bMinus = false;
        // The minus is removed so grouping and zero padding touch only the digits; it is put back
        // in front at the end.
        if ((sReturnString.length() > 0) && (sReturnString.charAt(0) == '-')) {
            //eliminiere das Minus
            sReturnString = sReturnString.replaceAll("-", "");
            bMinus = true;
        }

        if (sFlags.indexOf(',') != -1) {

            String sTemp2 = new String(sReturnString);
            sReturnString = "";

            // Groups of three from the right: "1234567" becomes "1,234,567". Hex and octal text
            // are grouped the same way.
            for (int i = sTemp2.length() - 1, j = 0; i >= 0; i--, j++) {
                if ((j % 3) == 0 && j != 0) {
                    sReturnString = "," + sReturnString;
                }
                sReturnString = sTemp2.charAt(i) + sReturnString;
            }
        }

        //falls negative Zahl, muss das Minus wieder hinzugefuegt werden
        String sSign = "";
        if (bMinus) {
            sSign = "-";
        }

        // '+' takes precedence over ' '. Both test lInputInt rather than the text, so a negative
        // value printed in hex gets no sign.
        if (sFlags.indexOf('+') != -1) {
            if (lInputInt >= 0) {
                sSign = "+" + sSign;
            }
        } else {
            if ((sFlags.indexOf(" ") != -1) && (lInputInt >= 0)) {
                sSign = " " + sSign;
            }
        }

        //falls Breite angegeben, muss bis dato ergaenzt werden
        if (bUseWidth) {
            //falls 0 gesetzt wurde, ist eine Ergaenzung mit 0 (nach dem Vorzeichen) statt " " (vor dem Vorzeichen) gewuenscht
            boolean bNull = false;
            if (sFlags.indexOf('0') != -1) {
                //setze 0 statt " "
                bNull = true;
            }

            // Zero padding goes between sign and digits, space padding before the sign: -42 at
            // width 6 gives "-00042" or "   -42". Padding zeros are not grouped, and a result
            // already at width stays unchanged.
            while ((sSign.length() + sReturnString.length()) < iWidth) {
                if (bNull) {
                    sReturnString = "0" + sReturnString;
                } else {
                    sSign = " " + sSign;
                }
            }
        }

        sReturnString = sSign + sReturnString;

        //gebe den formatierten String zurück
        return sReturnString;
    }

    /**
     * Cuts to precision first, then right-aligns with spaces to width; sFlags is not read, so the
     * 0 flag has no effect here.
     */
    private static String applyFlagsString(String sInputString, String sFlags, boolean bUsePrecision, long iPrecision,
                                           boolean bUseWidth, long iWidth) {
        String sReturnString = sInputString;

        //falls Precision gesetzt wurde, wird der String gekürzt
        if (bUsePrecision && (sReturnString.length() > iPrecision)) {
            sReturnString = sReturnString.substring(0, (int) iPrecision);
        }

        //falls Breite angegeben, wird mit " " ergaenzt
        if (bUseWidth) {
            while (sReturnString.length() < iWidth) {
                sReturnString = " " + sReturnString;
            }
            return sReturnString;
        }

        return sReturnString;
    }


}
