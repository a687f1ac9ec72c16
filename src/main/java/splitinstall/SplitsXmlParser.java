/*
 * Reads a splits XML document into a LanguageSplitMap through SplitMapBuilder. The expected
 * nesting is splits > module(name) > language > entry(key, split), and any other element at those
 * levels is skipped along with its whole subtree. Parser errors, I/O errors and
 * IllegalStateException all return null, so callers must handle null. A document with no splits
 * element yields an empty map.
 */
package splitinstall;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SplitsXmlParser {
  public static final LanguageSplitMap parseSplits(
      XmlPullParser xmlPullParser,
      SplitMapBuilder splitMapBuilder) {
    while (true) {
      try {
        int next = xmlPullParser.next();
        // XmlPullParser.END_DOCUMENT (1) ends the scan and builds whatever has been collected so
        // far.
        if (next == 1) {
          return splitMapBuilder.build();
        }
        // START_TAG (2); top-level elements other than "splits" are skipped along with their
        // children.
        if (xmlPullParser.getEventType() == 2) {
          if (!xmlPullParser.getName().equals("splits")) {
            skipElement(xmlPullParser, splitMapBuilder);
          } else {
            while (true) {
              int next2 = xmlPullParser.next();
              // END_TAG (3) here can only be the closing tag of splits, because every child start
              // tag is consumed by a nested loop or by skipElement.
              if (next2 == 3) {
                break;
              }
              if (xmlPullParser.getEventType() == 2) {
                if (xmlPullParser.getName().equals("module")) {
                  String readAttribute = readAttribute(
                      "name",
                      xmlPullParser,
                      splitMapBuilder
                  );
                  // A module without a name attribute is ignored together with all of its
                  // languages.
                  if (readAttribute == null) {
                    skipElement(xmlPullParser, splitMapBuilder);
                  } else {
                    while (true) {
                      int next3 = xmlPullParser.next();
                      // Closing tag of the module; the scan returns to looking for further
                      // modules.
                      if (next3 == 3) {
                        break;
                      }
                      if (xmlPullParser.getEventType() == 2) {
                        if (!xmlPullParser.getName().equals("language")) {
                          skipElement(xmlPullParser, splitMapBuilder);
                        } else {
                          while (true) {
                            int next4 = xmlPullParser.next();
                            // Closing tag of the language element; control goes back to the
                            // module's children.
                            if (next4 == 3) {
                              break;
                            } else if (xmlPullParser.getEventType() != 2) {
                              continue;
                            } else if (xmlPullParser.getName().equals("entry")) {
                              String readAttribute2 = readAttribute(
                                  "key",
                                  xmlPullParser,
                                  splitMapBuilder
                              );
                              // Both attributes have to be read before skipElement, which moves
                              // the parser to the entry's end tag where no attributes remain. For
                              // example, <module name="feature"><language><entry key="fr"
                              // split="feature.config.fr"/> calls put2("feature", "fr",
                              // "feature.config.fr").
                              String readAttribute3 = readAttribute(
                                  "split",
                                  xmlPullParser,
                                  splitMapBuilder
                              );
                              skipElement(xmlPullParser, splitMapBuilder);
                              // An entry missing either key or split is dropped without any error.
                              if (!(readAttribute2 == null || readAttribute3 == null)) {
                                splitMapBuilder.put2(
                                    readAttribute,
                                    readAttribute2,
                                    readAttribute3
                                );
                              }
                            } else {
                              skipElement(xmlPullParser, splitMapBuilder);
                            }
                          }
                        }
                      }
                    }
                  }
                } else {
                  skipElement(xmlPullParser, splitMapBuilder);
                }
              }
            }
          }
        }
      } catch (XmlPullParserException | IOException | IllegalStateException unused) {
        return null;
      }
    }
  }

  public static final String readAttribute(
      String str,
      XmlPullParser xmlPullParser,
      SplitMapBuilder splitMapBuilder){
    // Returns the value of the first attribute whose name matches exactly, or null if none does.
    for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
      if (xmlPullParser.getAttributeName(i).equals(str)) {
        return xmlPullParser.getAttributeValue(i);
      }
    }
    return null;
  }

  public static final void skipElement(
      XmlPullParser xmlPullParser,
      SplitMapBuilder splitMapBuilder) throws IOException, XmlPullParserException {
    // Must be called with the parser on a START_TAG. The depth starts at 1; each start tag adds 1
    // and each end tag subtracts 1, so the method returns on the matching end tag. For example,
    // from <a> in <a><b/></a>: start b gives 2, end b gives 1, end a gives 0. Text and other
    // events leave the depth unchanged.
    int i = 1;
    while (i != 0) {
      int next = xmlPullParser.next();
      if (next != 2) {
        if (next != 3) {
          continue;
        } else {
          i--;
        }
      } else {
        i++;
      }
    }
  }
}
