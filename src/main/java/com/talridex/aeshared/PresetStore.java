/*
 * Preset files hold a Preset root with one PresetInfo element that has a Name attribute and one
 * Value element per float parameter. getPresetDirectory supplies a folder per effect, loadPresets
 * reads each .xml file in it through readPreset and parsePresetInfo into native Preset objects,
 * and savePreset writes the same layout with buildPresetInfoNode. A file that cannot be read is
 * logged and skipped, so loading yields only the presets that parsed.
 */
package com.talridex.aeshared;

import android.util.Log;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.CoreJNI;
import com.talridex.aenative.eXtreamInsert;
import com.talridex.aenative.FloatVector;
import com.talridex.aenative.Preset;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// Stores and loads effect presets as XML files
public final class PresetStore {
    static PresetStore instance;

    /**
     * Returns Presets/<fx button name> under the app path, creating both levels. Gives null if
     * either cannot be created or the insert is not an eXtreamInsert.
     */
    public static File getPresetDirectory(com.talridex.aenative.Insert insert) {
        // The Presets level is made with mkdir, not mkdirs, so it is created only when the app
        // path already exists.
        String presetDirectory = AE5MobileActivity.getAudioEvolutionPath() + "/Presets";
        File presetsDirectory = new File(presetDirectory);
        if (!presetsDirectory.exists()) {
            if (!presetsDirectory.mkdir())
                presetsDirectory = null;
        }

        if (presetsDirectory != null) {
            // castToBuiltInInsert gives null for other insert types, which ends in a null result.
            eXtreamInsert extreamInsert = AudioEngineApi.castToBuiltInInsert(insert);
            if (extreamInsert != null) {
                // Each effect gets its own subfolder named by its fx button name.
                File pluginDir = new File(presetsDirectory, extreamInsert.getFxButtonName());
                if (!pluginDir.exists()) {
                    // If mkdirs fails the method falls through to return null.
                    if (pluginDir.mkdirs())
                        return pluginDir;
                } else
                    return pluginDir;
            }
        }
        return null;
    }

    /**
     * Returns a vector that is never null and may be empty. Entries that are not readable regular
     * .xml files, or that do not parse, are skipped. An exception, such as from a null directory,
     * ends the scan and returns the presets read so far.
     */
    public static Vector<Preset> loadPresets(File presetDirectory) {
        Vector<Preset> result = new Vector<Preset>();
        try {
            // listFiles gives null when the path is not a directory or cannot be listed.
            File[] dirFiles = presetDirectory.listFiles();
            if (dirFiles != null) {
                for (File f : dirFiles) {
                    if (f.exists() && f.canRead() && f.isFile()) {
                        // The extension check ignores case, so a file ending in .XML is read too.
                        if (f.getAbsolutePath().toLowerCase().endsWith(".xml")) {
                            Preset p = readPreset(f);
                            if (p != null)
                                result.add(p);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AE5MobileActivity.logError("Exception " + ex.getMessage());
        }
        return result;
    }

    /**
     * Parses one file and returns the Preset built from its first PresetInfo element. Returns null
     * if parsing fails, the root is not Preset, or no usable PresetInfo exists; errors are logged
     * or printed, not thrown.
     */
    private static Preset readPreset(File file) {
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            try {
                // Makes the parser refuse documents that carry a DOCTYPE; a parser without this
                // feature skips the setting and parses as before.
                dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // Feature not supported by this parser
            }
            DocumentBuilder dBuilder;

            dBuilder = dbFactory.newDocumentBuilder();

            Document document = dBuilder.parse(file);
            if (document == null) {
                AE5MobileActivity.logError("Error reading preset " + file.getAbsolutePath());
                return null;
            }
            Element docElement = document.getDocumentElement();
            if (docElement == null || !docElement.getNodeName().contentEquals("Preset")) {
                AE5MobileActivity.logError("Error with root node of preset " + file.getAbsolutePath());
                return null;
            }
            // Only direct children of the root are scanned, and the node type check skips text and
            // comment nodes between elements.
            Node currentNode = docElement.getFirstChild();
            while (currentNode != null) {
                if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
                    final Element currentEl = (Element) currentNode;

                    if (currentNode.getNodeName().contentEquals("PresetInfo")) {
                        // Returns at the first PresetInfo, so later ones are ignored even when
                        // this one yields null.
                        return parsePresetInfo(currentEl);
                    }

                }
                currentNode = currentNode.getNextSibling();
            }

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            AE5MobileActivity.logError("Exception " + e1);
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a Preset from the Name attribute and the text of each Value element, parsed as floats
     * in document order. A value that fails to parse is logged and left out, so later values shift
     * down one index. Returns null when the name is missing or empty or no value parsed; Name
     * "Warm" with values 0.5 and 1 gives a preset of two floats.
     */
    private static Preset parsePresetInfo(Element currentEl) {
        String presetName = "";
        if (currentEl.hasAttribute("Name")) {
            presetName = currentEl.getAttribute("Name");
        }
        FloatVector fv = new FloatVector();

        // getElementsByTagName also matches Value elements nested deeper than the direct children.
        NodeList valueElements = currentEl.getElementsByTagName("Value");
        for (int i = 0; i < valueElements.getLength(); i++) {
            Element valueElement = (Element) valueElements.item(i);
            // The first child is taken as the text node that buildPresetInfoNode writes;
            // Float.parseFloat also accepts surrounding whitespace.
            String value = valueElement.getFirstChild().getNodeValue();
            try {
                float fValue = Float.parseFloat(value);
                fv.add(fValue);
            } catch (NumberFormatException ex) {
                Log.e("eXtream", "NumberFormatException in loadPresetInfo " + ex);
            }
        }

        if (presetName != null && presetName.length() > 0 && fv.size() > 0) {

            Preset p = null;
            // The preset is allocated natively and wrapped by its pointer.
            long newPresetPointer = CoreJNI.Preset_getNewPreset();
            if (newPresetPointer != 0) {
                p = new Preset(newPresetPointer);
            }
            p.setPresetName(presetName);
            p.setPresetValues(fv);
            return p;
        }

        return null;
    }

    /**
     * Creates a PresetInfo element with the name attribute and one Value child per float, in
     * order, written with Float.toString; 0.25 becomes a Value with text 0.25, which
     * parsePresetInfo reads back.
     */
    private static Node buildPresetInfoNode(Document document, String name, Vector<Float> values) {
        Element presetInfo = document.createElement("PresetInfo");
        presetInfo.setAttribute("Name", name);

        for (int i = 0; i < values.size(); i++) {
            Element value = document.createElement("Value");
            value.appendChild(document.createTextNode(Float.toString(values.get(i))));
            presetInfo.appendChild(value);
        }

        return presetInfo;
    }

    /**
     * Writes a Preset document holding one PresetInfo to filename, replacing any file already
     * there. The parent folder must exist and be writable; otherwise the RuntimeException is
     * caught below, logged, and false is returned. A filename with no parent part also ends in
     * false. Returns true only after the XML is written and the stream closed.
     */
    public static boolean savePreset(String filename, String presetName, Vector<Float> values) {
        try {
            File filenameFile = new File(filename);
            File folder = new File(filenameFile.getParent());
            if (!folder.exists()) {
                throw new RuntimeException("Path to save to (" + folder.getAbsolutePath() + ") does not exist!");
            }
            if (!folder.canWrite()) {
                throw new RuntimeException("Path to save to (" + folder.getAbsolutePath() + ") is not writeable!");
            }

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db;

            db = dbFactory.newDocumentBuilder();
            Document doc = db.newDocument();
            Element rootElement = doc.createElement("Preset");

            doc.appendChild(rootElement);

            // Root first, then PresetInfo under it, which is the layout readPreset expects.
            rootElement.appendChild(buildPresetInfoNode(doc, presetName, values));

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer;
            try {
                transformer = transformerFactory.newTransformer();
                Properties oprops = new Properties();
                oprops.setProperty(OutputKeys.INDENT, "yes");
                oprops.setProperty(OutputKeys.METHOD, "xml");
                oprops.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                oprops.setProperty(OutputKeys.VERSION, "1.0");
                // The XML declaration names ISO-8859-1, so a reader decodes preset names with the
                // same charset they were written in.
                oprops.setProperty(OutputKeys.ENCODING, "ISO-8859-1");
                transformer.setOutputProperties(oprops);

                // Only the document element is passed in; the declaration comes from the output
                // properties set above.
                DOMSource doms = new DOMSource(doc.getDocumentElement());
                File newXML = new File(filename);
                FileOutputStream fos = new FileOutputStream(newXML);
                StreamResult result = new StreamResult(fos);
                try {
                    // On a transform error the stream is closed before false is returned.
                    transformer.transform(doms, result);
                } catch (TransformerException e) {
                    AE5MobileActivity.logError("TransformerException in save preset");
                    fos.close();
                    return false;
                }
                fos.close();
            } catch (TransformerConfigurationException e) {
                AE5MobileActivity.logError("TransformerConfigurationException in save preset");
                return false;
            } catch (Exception e2) {
                AE5MobileActivity.logError("Error storing preset!");
                return false;
            }

            if (true)
                return true;
        } catch (Exception e3) {
            // Reached when the folder checks or document building fail; the method then returns
            // false.
            AE5MobileActivity.logError("Exception in save project");
        }
        return false;
    }

}
