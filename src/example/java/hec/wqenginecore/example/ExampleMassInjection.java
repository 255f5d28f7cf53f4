/*
 * Holds mass injection sites keyed by id and serves them to the engine through the
 * MassInjectionSet interface. A caller creates each site with addSite. Through the returned Site
 * it then places the site with a subdomain or junction ref and sets a load per constituent id.
 * Each Site is both the site and its own site data, so getMassInjectionSiteData looks up the
 * stored Site with the given site's id and returns it. Each load wraps one Data source, which
 * starts as both the only listed source and the selected one.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.Constituent;
import hec.wqenginecore.ConstituentSet;
import hec.wqenginecore.WQConsistencyCheck;
import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.SubDomain;
import hec.wqenginecore.geometry.SubDomainJunction;
import hec.wqenginecore.geometry.SubDomainJunctionRef;
import hec.wqenginecore.geometry.SubDomainRef;
import hec.wqenginecore.massinjection.MassInjectionConstituentData;
import hec.wqenginecore.massinjection.MassInjectionReservoirType;
import hec.wqenginecore.massinjection.MassInjectionSet;
import hec.wqenginecore.massinjection.MassInjectionSite;
import hec.wqenginecore.massinjection.MassInjectionSiteData;
import hec.wqenginecore.massinjection.MassInjectionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Mass injection sites, each at a point of a subdomain or junction, with a load per constituent.
 */
public class ExampleMassInjection implements MassInjectionSet
{
    /**
     * Keyed by site id. The linked map keeps sites in the order they were added, which is the
     * order getSites returns. Adding a second site with an id already used replaces the first.
     */
    private final Map<Integer, Site> _sites = new LinkedHashMap<>();

    /** @return the new site's data, to place it and give it loads */
    public Site addSite(int id, String name, double streamStation)
    {
        // A new site has no subdomain, junction or loads, and its reservoir position is of
        // Elevation type with value 0.
        Site site = new Site(id, name, streamStation);
        _sites.put(id, site);
        return site;
    }

    public List<MassInjectionSite> getSites()
    {
        // A new list on each call, so callers can change the list without touching the map, though
        // the Site objects in it are the stored ones.
        return new ArrayList<>(_sites.values());
    }

    /**
     * Ignores the list passed in and returns the sites added here.
     */
    @Override public List<MassInjectionSite> getMassInjectionSiteList(List<MassInjectionSite> existing) { return getSites(); }
    @Override public String getName() { return "Example mass injections"; }
    @Override public String getDescription() { return getName(); }
    @Override public boolean has(Integer id) { return _sites.containsKey(id); }
    @Override public void addMassInjectionSiteId(int id) { }
    @Override public boolean addMassInjectionSite(MassInjectionSite site) { return false; }
    @Override public boolean hasMassInjectionSite(int id) { return _sites.containsKey(id); }
    @Override public void setMassInjectionSiteList(Collection<MassInjectionSite> sites) { }
    /**
     * Looks up by the given site's id, so a site never added here gives null and a null site
     * throws a NullPointerException.
     */
    @Override public MassInjectionSiteData getMassInjectionSiteData(MassInjectionSite site) { return _sites.get(site.getId()); }

    @Override
    public WQConsistencyCheck checkConsistency(List<MassInjectionSite> modelSites, Geometry geometry, ConstituentSet constituents)
    {
        // Adds no findings of its own to the check it returns; the sites, geometry and
        // constituents passed in are not read.
        return new WQConsistencyCheck(getName());
    }

    /**
     * A site and its data: where it is, and a load per constituent id.
     */
    public static class Site implements MassInjectionSite, MassInjectionSiteData
    {
        private final int _id;
        private final String _name;
        private final double _streamStation;
        /**
         * Keyed by constituent id; its key set is what getConstituentIds returns, and setLoad for
         * an id already present replaces that load.
         */
        private final Map<Integer, MassInjectionConstituentData> _loads = new LinkedHashMap<>();
        /**
         * Either ref may be null; getSubDomain and getSubDomainJunction then return null without
         * reading the geometry.
         */
        private SubDomainRef _subDomain;
        private SubDomainJunctionRef _junction;
        private MassInjectionReservoirType _reservoirType = MassInjectionReservoirType.Elevation;
        /**
         * One value is returned by both the depth and the elevation getter, so only _reservoirType
         * tells which one it means.
         */
        private double _reservoirValue;

        Site(int id, String name, double streamStation)
        {
            _id = id;
            _name = name;
            _streamStation = streamStation;
        }

        public void setLoad(int constituentId, Data data)
        {
            // Wraps the data in a new Load whose setting name and units strings are read from the
            // data at this call.
            _loads.put(constituentId, new Load(data));
        }

        /** Places the site in a reservoir at a depth or an elevation. */
        public void setReservoirPosition(MassInjectionReservoirType type, double value)
        {
            _reservoirType = type;
            _reservoirValue = value;
        }

        @Override public int getId() { return _id; }
        @Override public String getName() { return _name; }
        @Override public double getStreamStation() { return _streamStation; }

        @Override public void copyFrom(MassInjectionSiteData source, List<Constituent> constituents) { }
        @Override public void setConstituents(List<Constituent> constituents) { }
        @Override public void setConstituentIds(Collection<Integer> ids) { }
        /**
         * The live key view of the loads, in the order the constituent ids were first set.
         */
        @Override public Set<Integer> getConstituentIds() { return _loads.keySet(); }

        @Override
        public List<Constituent> getConstituents(List<Constituent> existing)
        {
            // Keeps the order of the list passed in and drops constituents without a load; ids
            // with a load but no matching constituent in the list do not appear.
            return existing.stream().filter(this::hasConstituent).collect(Collectors.toList());
        }

        @Override public boolean hasConstituent(Constituent constituent) { return _loads.containsKey(constituent.getId()); }
        /**
         * Both lookups return null for a constituent that has no load here.
         */
        @Override public MassInjectionConstituentData getMassInjectionConstituentData(Constituent c) { return _loads.get(c.getId()); }
        @Override public MassInjectionConstituentData getMassInjectionConstituentData(int id) { return _loads.get(id); }
        @Override public void setSubDomainRef(SubDomainRef subDomainRef) { _subDomain = subDomainRef; }
        @Override public SubDomainRef getSubDomainRef() { return _subDomain; }
        @Override public void setSubDomainJunctionRef(SubDomainJunctionRef junctionRef) { _junction = junctionRef; }
        @Override public SubDomainJunctionRef getSubDomainJunctionRef() { return _junction; }
        /**
         * Resolves the stored ref against the geometry passed in on each call instead of keeping
         * the subdomain.
         */
        @Override public SubDomain getSubDomain(Geometry geometry) { return _subDomain == null ? null : geometry.getSubDomain(_subDomain); }
        @Override public SubDomainJunction getSubDomainJunction(Geometry geometry) { return _junction == null ? null : _junction.getJunction(geometry); }
        /**
         * Every site in this set is a point injection.
         */
        @Override public MassInjectionType getMassInjectionType() { return MassInjectionType.Point; }
        @Override public MassInjectionReservoirType getMassInjectionReservoirType() { return _reservoirType; }
        @Override public double getReservoirInjectionDepth() { return _reservoirValue; }
        /**
         * Same stored value as the depth getter above.
         */
        @Override public double getReservoirInjectionElevation() { return _reservoirValue; }
    }

    /**
     * Load for one constituent: a list of data sources, the selected one, and the selected setting
     * name and units held as separate strings.
     */
    private static class Load implements MassInjectionConstituentData
    {
        private List<Data> _dataSources;
        private Data _selected;
        private String _setting;
        private String _units;

        Load(Data data)
        {
            // A mutable copy of a one-element list, so the list can later be changed. List.of
            // throws on null data before any field is set.
            _dataSources = new ArrayList<>(List.of(data));
            _selected = data;
            _setting = data.getName();
            _units = data.getUnits();
        }

        @Override public List<Data> getDataSources() { return _dataSources; }
        @Override public String getSelectedDataSourceSetting() { return _setting; }
        @Override public String getSelectedDataUnits() { return _units; }
        @Override public Data getSelectedDataSource() { return _selected; }
        /**
         * Each setter changes its own field only; nothing here keeps the selected source, its
         * setting name and its units matched.
         */
        @Override public void setDataSources(List<Data> dataSources) { _dataSources = dataSources; }
        @Override public void setSelectedDataSource(Data selectedDataSource) { _selected = selectedDataSource; }
        @Override public void setSelectedDataSourceSetting(String selectedDataSource) { _setting = selectedDataSource; }
        @Override public void setSelectedDataUnits(String units) { _units = units; }
    }
}
