package calvitec.sdk;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GXml {
	/**
	 * Maps each child element of the root to its text, for example
	 * &lt;info&gt;&lt;version&gt;3&lt;/version&gt;&lt;/info&gt; gives version -&gt; "3". A later
	 * element with the same tag replaces an earlier one.
	 */
	public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inStream)
				.getDocumentElement();
		NodeList nodes = root.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
				map.put(node.getNodeName(), node.getTextContent().trim());
		}
		return map;
	}
}
