package org.ow2.jasmine.jadort.service.topology.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 * @generated
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "urlConnector", "vm", "balancer", "manager",
        "target" })
@XmlRootElement(name = "server")
public class Server {

    @XmlElement(name = "URLConnector", required = true)
    protected URLConnector urlConnector;

    @XmlElement(name = "VM")
    protected VM vm;

    protected List<Balancer> balancer;

    protected Manager manager;

    protected Target target;

    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute
    protected Integer capacity;

    @XmlAttribute(required = true)
    protected ServerType type;

    /**
     * Gets the value of the urlConnector property.
     * 
     * @return possible object is {@link URLConnector }
     * 
     * @generated
     */
    public URLConnector getURLConnector() {
        return urlConnector;
    }

    /**
     * Sets the value of the urlConnector property.
     * 
     * @param value
     *            allowed object is {@link URLConnector }
     * 
     * @generated
     */
    public void setURLConnector(URLConnector value) {
        this.urlConnector = value;
    }

    /**
     * Gets the value of the vm property.
     * 
     * @return possible object is {@link VM }
     * 
     * @generated
     */
    public VM getVM() {
        return vm;
    }

    /**
     * Sets the value of the vm property.
     * 
     * @param value
     *            allowed object is {@link VM }
     * 
     * @generated
     */
    public void setVM(VM value) {
        this.vm = value;
    }

    /**
     * Gets the value of the balancer property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the balancer property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getBalancer().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Balancer }
     * 
     * 
     * @generated
     */
    public List<Balancer> getBalancer() {
        if (balancer == null) {
            balancer = new ArrayList<Balancer>();
        }
        return this.balancer;
    }

    /**
     * Gets the value of the manager property.
     * 
     * @return possible object is {@link Manager }
     * 
     * @generated
     */
    public Manager getManager() {
        return manager;
    }

    /**
     * Sets the value of the manager property.
     * 
     * @param value
     *            allowed object is {@link Manager }
     * 
     * @generated
     */
    public void setManager(Manager value) {
        this.manager = value;
    }

    /**
     * Gets the value of the target property.
     * 
     * @return possible object is {@link Target }
     * 
     * @generated
     */
    public Target getTarget() {
        return target;
    }

    /**
     * Sets the value of the target property.
     * 
     * @param value
     *            allowed object is {@link Target }
     * 
     * @generated
     */
    public void setTarget(Target value) {
        this.target = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     * @generated
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     * @generated
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the capacity property.
     * 
     * @return possible object is {@link Integer }
     * 
     * @generated
     */
    public Integer getCapacity() {
        return capacity;
    }

    /**
     * Sets the value of the capacity property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     * @generated
     */
    public void setCapacity(Integer value) {
        this.capacity = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link ServerType }
     * 
     * @generated
     */
    public ServerType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *            allowed object is {@link ServerType }
     * 
     * @generated
     */
    public void setType(ServerType value) {
        this.type = value;
    }

}
