package org.ow2.jasmine.jadort.service.topology.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for workerType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="workerType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="mod_jk"/>
 *     &lt;enumeration value="mod_proxy_balancer"/>
 *     &lt;enumeration value="dummy"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 * 
 * @generated
 */
@XmlType(name = "workerType")
@XmlEnum
public enum WorkerType {

    @XmlEnumValue("mod_jk")
    MOD_JK("mod_jk"),
    @XmlEnumValue("mod_proxy_balancer")
    MOD_PROXY_BALANCER("mod_proxy_balancer"),
    @XmlEnumValue("dummy")
    DUMMY("dummy");

    private final String value;

    WorkerType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static WorkerType fromValue(String v) {
        for (WorkerType c : WorkerType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
