/*
 * Converts between XML text holding book elements and a list of Book objects. parse builds a DOM
 * from a stream with external entity and external DTD loading switched off, then fills one Book
 * per book element; serialize builds a books root with one book element per Book and renders it to
 * a string through a Transformer. parse accepts what serialize writes, and the class has no
 * fields, so calls share no state.
 */
package calvitec.sdk;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class DomBookParser
{
	public List<Book> parse(InputStream inStream) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// keep external entities and DTDs from being loaded while parsing
		for (String feature : new String[] {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" })
		{
			// A factory that does not know a feature throws here; the exception is dropped so
			// parsing goes ahead with that feature at its default.
			try
			{
				factory.setFeature(feature, false);
			}
			catch (ParserConfigurationException e)
			{
			}
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(inStream);
		Element root = doc.getDocumentElement();
		// Matches book elements at any depth below the root, in document order; each yields one
		// Book even with no recognised children.
		NodeList books = root.getElementsByTagName("book");
		List<Book> bookList = new ArrayList<Book>();
		for (int i = 0; i < books.getLength(); i++)
		{
			Book book = new Book();
			Node childNode = books.item(i);
			// An id attribute, as serialize writes it, is read like an id child.
			if (((Element) childNode).hasAttribute("id"))
				book.id = Integer.parseInt(((Element) childNode).getAttribute("id"));
			NodeList childNodes = childNode.getChildNodes();
			// Only direct children are examined, and whitespace text or unknown elements match no
			// branch. An id child is read after the attribute, so it wins when both exist, and a
			// repeated child overwrites the earlier one.
			for (int j = 0; j < childNodes.getLength(); j++)
			{
				Node node = childNodes.item(j);
				if (node.getNodeName().equals("id"))
				{
					// The text is parsed as it stands, so surrounding spaces make parseInt throw
					// NumberFormatException out of parse.
					book.id = Integer.parseInt(node.getFirstChild()
							.getNodeValue());
				}
				else if (node.getNodeName().equals("name"))
				{
					book.name = node.getFirstChild().getNodeValue();
				}
				else if (node.getNodeName().equals("price"))
				{
					book.price = Float.parseFloat(node.getFirstChild()
							.getNodeValue());
				}
			}
			bookList.add(book);
		}
		return bookList;
	}

	public String serialize(List<Book> books) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = factory.newDocumentBuilder();

		Document doc = db.newDocument();
		Element booksEL = doc.createElement("books");
		for (Book book : books)
		{
			Element bookEL = doc.createElement("book");
			// Here id is written as an attribute, which parse reads as well as an id child element.
			bookEL.setAttribute("id", book.id + "");
			Element nameEL = doc.createElement("name");
			nameEL.setTextContent(book.name);
			bookEL.appendChild(nameEL);

			Element priceEL = doc.createElement("price");
			// Float concatenation writes enough digits for parseFloat in parse to get the same
			// value back, e.g. 12.5f becomes "12.5".
			priceEL.setTextContent(book.price + "");
			bookEL.appendChild(priceEL);

			booksEL.appendChild(bookEL);
		}
		doc.appendChild(booksEL);
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = tf.newTransformer();

		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// The declaration names UTF-8 even though the result is returned as a Java String rather
		// than bytes.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");

		StringWriter writer = new StringWriter();

		transformer.transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}
}
