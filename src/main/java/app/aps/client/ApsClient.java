/*
 * Turns the server's answer bytes into a Response. It parses them as XML, refusing doctype
 * declarations where the parser supports that and giving external entities an empty reader. It
 * copies the root element's attributes into the header, error code and status, makes a cell of
 * each location element, and fills the address from the first detail element. A new parser is
 * built on every call, so calls share no state, and any parse or number error is thrown to the
 * caller.
 */
package app.aps.client;

import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.response.model.result.Response;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.CellInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.DetailInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Redesc;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads the location server's answer in the form a request asks for ("rt" xml): a response element
 * with the result's description ("rdesc", 0 when located), optional result type ("retype") and
 * result subtype ("resulttype"), a location element (lon, lat in degrees, accuracy in metres) for
 * each position, and a detail element with the address (country, province, city, citycode,
 * district, adcode, road, street, number, aoiname, desc, poi).
 */
public class ApsClient {
    private static final ApsClient INSTANCE = new ApsClient();

    public static ApsClient getInstance() {
        return INSTANCE;
    }

    public Response parseResponse(byte[] bytes) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Entity references stay as nodes instead of being replaced by their text.
        factory.setExpandEntityReferences(false);
        try {
            // Not every parser knows this feature, so a refusal is caught and parsing goes on with
            // the resolver set below.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser; external entities are resolved to nothing below
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        // Any external entity the parser asks for is read from this empty reader, so its content
        // comes from nowhere but the given bytes.
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        Element root = builder.parse(new ByteArrayInputStream(bytes)).getDocumentElement();
        Response response = new Response();
        response.getHeader().setResponseType(root.getAttribute("rt"));
        // getAttribute gives empty text for a missing attribute, so an answer without a numeric
        // rdesc throws NumberFormatException here and nothing is returned.
        short rdesc = Short.parseShort(root.getAttribute("rdesc"));
        // The same rdesc value serves as both the header code and the error code.
        response.setHeaderCode(rdesc);
        response.setErrorCode(rdesc);
        // The optional attributes are parsed only when present. A value outside a byte's range,
        // such as 200, still throws from Byte.parseByte.
        if (root.hasAttribute("retype")) {
            response.setHeaderRetype(Byte.parseByte(root.getAttribute("retype")));
        }
        if (root.hasAttribute("resulttype")) {
            response.setResultType(Byte.parseByte(root.getAttribute("resulttype")));
        }
        // Success only when rdesc equals Redesc.OK's code. Any other code marks failure, while the
        // cells and the detail are still filled in below.
        response.setStatus(Redesc.OK.getCode() == rdesc ? Status.SUCCESS : Status.FAILURE);
        List<CellInfo> cells = new ArrayList<>();
        // getElementsByTagName matches at any depth, in document order, so nested location
        // elements count too. Each one needs numeric lon, lat and accuracy, or parsing throws.
        NodeList locations = root.getElementsByTagName("location");
        for (int i = 0; i < locations.getLength(); i++) {
            Element location = (Element) locations.item(i);
            CellInfo cell = new CellInfo();
            cell.longitude = Double.parseDouble(location.getAttribute("lon"));
            cell.latitude = Double.parseDouble(location.getAttribute("lat"));
            cell.accuracy = Double.parseDouble(location.getAttribute("accuracy"));
            cells.add(cell);
        }
        // An answer without location elements gets an empty list, not null.
        response.setCells(cells);
        NodeList details = root.getElementsByTagName("detail");
        // Only the first detail element is read, and setDetail is not called when there is none.
        if (details.getLength() > 0) {
            Element element = (Element) details.item(0);
            DetailInfo detail = new DetailInfo();
            detail.country = element.getAttribute("country");
            detail.province = element.getAttribute("province");
            detail.city = element.getAttribute("city");
            detail.citycode = element.getAttribute("citycode");
            detail.district = element.getAttribute("district");
            detail.adcode = element.getAttribute("adcode");
            // A missing address attribute comes through as empty text. road and poi are wrapped as
            // Place.
            detail.road = new DetailInfo.Place(element.getAttribute("road"));
            detail.street = element.getAttribute("street");
            detail.number = element.getAttribute("number");
            detail.aoiname = element.getAttribute("aoiname");
            detail.desc = element.getAttribute("desc");
            // pois holds at most one entry, and is an empty list when there is no poi attribute.
            detail.pois = element.hasAttribute("poi")
                    ? Collections.singletonList(new DetailInfo.Place(element.getAttribute("poi")))
                    : Collections.<DetailInfo.Place>emptyList();
            response.setDetail(detail);
        }
        return response;
    }
}
