package org.ow2.jasmine.jadort.service.topology.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for serverType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="serverType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="jonas"/>
 *     &lt;enumeration value="jboss"/>
 *     &lt;enumeration value="glassfish"/>
 *     &lt;enumeration value="osgi"/>
 *     &lt;enumeration value="weblogic"/>
 *     &lt;enumeration value="websphere"/>
 *     &lt;enumeration value="dummy"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 * 
 * @generated
 */
@XmlType(name = "serverType")
@XmlEnum
public enum ServerType {

    @XmlEnumValue("jonas")
    JONAS("jonas"),
    @XmlEnumValue("jboss")
    JBOSS("jboss"),
    @XmlEnumValue("glassfish")
    GLASSFISH("glassfish"),
    @XmlEnumValue("osgi")
    OSGI("osgi"),
    @XmlEnumValue("weblogic")
    WEBLOGIC("weblogic"),
    @XmlEnumValue("websphere")
    WEBSPHERE("websphere"),
    @XmlEnumValue("dummy")
    DUMMY("dummy");

    private final String value;

    ServerType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static ServerType fromValue(String v) {
        for (ServerType c : ServerType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
