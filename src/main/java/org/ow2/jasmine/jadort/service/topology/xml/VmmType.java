package org.ow2.jasmine.jadort.service.topology.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for vmmType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="vmmType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="jasmineVMM"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 * 
 * @generated
 */
@XmlType(name = "vmmType")
@XmlEnum
public enum VmmType {

    @XmlEnumValue("jasmineVMM")
    JASMINE_VMM("jasmineVMM");

    private final String value;

    VmmType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static VmmType fromValue(String v) {
        for (VmmType c : VmmType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
