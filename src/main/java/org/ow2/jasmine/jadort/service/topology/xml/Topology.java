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
@XmlType(name = "", propOrder = { "vmm", "worker", "group" })
@XmlRootElement(name = "topology")
public class Topology {

    @XmlElement(name = "VMM")
    protected List<VMM> vmm;

    protected List<Worker> worker;

    protected List<Topology.Group> group;

    /**
     * Gets the value of the vmm property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the vmm property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getVMM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link VMM }
     * 
     * 
     * @generated
     */
    public List<VMM> getVMM() {
        if (vmm == null) {
            vmm = new ArrayList<VMM>();
        }
        return this.vmm;
    }

    /**
     * Gets the value of the worker property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the worker property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getWorker().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Worker }
     * 
     * 
     * @generated
     */
    public List<Worker> getWorker() {
        if (worker == null) {
            worker = new ArrayList<Worker>();
        }
        return this.worker;
    }

    /**
     * Gets the value of the group property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the group property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Topology.Group }
     * 
     * 
     * @generated
     */
    public List<Topology.Group> getGroup() {
        if (group == null) {
            group = new ArrayList<Topology.Group>();
        }
        return this.group;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * 
     * @generated
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "server" })
    public static class Group {

        @XmlElement(required = true)
        protected List<Server> server;

        @XmlAttribute(required = true)
        protected String name;

        @XmlAttribute(required = true)
        protected boolean clustered;

        /**
         * Gets the value of the server property.
         * 
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the server property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getServer().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Server }
         * 
         * 
         * @generated
         */
        public List<Server> getServer() {
            if (server == null) {
                server = new ArrayList<Server>();
            }
            return this.server;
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
         * Gets the value of the clustered property.
         * 
         * 
         * @generated
         */
        public boolean isClustered() {
            return clustered;
        }

        /**
         * Sets the value of the clustered property.
         * 
         * 
         * @generated
         */
        public void setClustered(boolean value) {
            this.clustered = value;
        }

    }

}
