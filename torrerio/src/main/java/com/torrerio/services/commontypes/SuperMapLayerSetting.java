/*
 * Holds the settings of a SuperMap-type layer: dataset, layer kind, style, theme, join items, and
 * brightness, contrast and opacity values. The copy constructor rebuilds each nested object
 * through its own copy constructor. It picks the theme's copy constructor from both the theme's
 * themeType and its runtime class. The theme-plus-settings constructor copies the other settings
 * but keeps the given theme by reference. equals and hashCode cover the same fields, so a new
 * field has to be added to both.
 */
package com.torrerio.services.commontypes;

// @preserve
/**
 * @openpublic SuperMapLayerSetting
 * SuperMap 图层设置。
 */
// @language=java,classification=class
public class SuperMapLayerSetting extends LayerSetting
{
    // region classDefine
    // @constructor
    public SuperMapLayerSetting()
    {
        // A new setting is typed SUPERMAP; the other constructors take the type from their source
        // when one is given.
        this.layerSettingType = LayerSettingType.SUPERMAP;
    }
    // endregion

    // region classInterface
    // @property=write
    private Theme theme;

    // @property
    public SuperMapLayerType superMapLayerType;

    // @property
    public DatasetInfo datasetInfo;

    // @property
    public Style style;

    // @property
    public JoinItem[] joinItems;

    // @property
    public int opaqueRate;

    // @property
    public int contrast;

    // @property
    public int brightness;

    // @constructor @argument=SuperMapLayerSetting supermapLayerSetting
    public SuperMapLayerSetting(SuperMapLayerSetting supermapLayerSetting)
    {
        // A null source is rejected before any field is read.
        if (supermapLayerSetting == null)
        {
            throw new IllegalArgumentException("不能用空对象构造SuperMapLayerSetting");
        }
        this.layerSettingType = supermapLayerSetting.layerSettingType;
        if (supermapLayerSetting.datasetInfo != null)
        {
            // Nested DatasetInfo and Style values are rebuilt through their copy constructors
            // rather than shared by reference; a null field stays null.
            this.datasetInfo = new DatasetInfo(supermapLayerSetting.datasetInfo);
        }
        this.superMapLayerType = supermapLayerSetting.superMapLayerType;
        if (supermapLayerSetting.style != null)
        {
            this.style = new Style(supermapLayerSetting.style);
        }
        // The field is private, so the source's theme is read through getTheme. A branch runs only
        // when themeType and the runtime class agree. A plain Theme, or a ThemeRange whose
        // themeType was set to LABEL, matches no branch, reaches the exception, and the whole copy
        // fails.
        Theme theme = supermapLayerSetting.getTheme();
        if (theme != null)
        {
            if (ThemeType.LABEL.equals(theme.themeType) && theme instanceof ThemeLabel)            
            {
                this.theme = new ThemeLabel((ThemeLabel)theme);
            }
            else if (ThemeType.RANGE.equals(theme.themeType) && theme instanceof ThemeRange){
                this.theme = new ThemeRange((ThemeRange)theme);
            }
            else if (ThemeType.UNIQUE.equals(theme.themeType) && theme instanceof ThemeUnique){
                this.theme = new ThemeUnique((ThemeUnique)theme);
            }
            else if (ThemeType.DOTDENSITY.equals(theme.themeType) && theme instanceof ThemeDotDensity){
                this.theme = new ThemeDotDensity((ThemeDotDensity)theme);
            }
            else if (ThemeType.GRAPH.equals(theme.themeType) && theme instanceof ThemeGraph){
                this.theme = new ThemeGraph((ThemeGraph)theme);
            }
            else if (ThemeType.GRADUATEDSYMBOL.equals(theme.themeType) && theme instanceof ThemeGraduatedSymbol){
                this.theme = new ThemeGraduatedSymbol((ThemeGraduatedSymbol)theme);
            }
            else{
                throw new UnsupportedOperationException("不支持这种类型的专题图");
            }
        }
        if (supermapLayerSetting.joinItems != null)
        {
            // The new array has the source's length, and each slot is filled, index by index, by a
            // JoinItem copy constructor.
            this.joinItems = new JoinItem[supermapLayerSetting.joinItems.length];
            for (int i = 0; i < supermapLayerSetting.joinItems.length; i++)
            {
                this.joinItems[i] = new JoinItem(supermapLayerSetting.joinItems[i]);
            }
        }
        this.brightness = supermapLayerSetting.brightness;
        this.contrast = supermapLayerSetting.contrast;
        this.opaqueRate = supermapLayerSetting.opaqueRate;
    }

    // @constructor @argument=Theme theme,SuperMapLayerSetting supermapLayerSetting
    public SuperMapLayerSetting(Theme theme, SuperMapLayerSetting supermapLayerSetting)
    {
        // A theme is required here, while the source setting may be null.
        if (theme == null)
        {
            throw new IllegalArgumentException("不能用空对象theme构造有专题信息的SuperMapLayerSetting");
        }
        // With a source, every field except the theme is copied as in the copy constructor.
        // Without one, only the type is set, so datasetInfo, style, superMapLayerType and
        // joinItems stay null and the three ints stay zero.
        if (supermapLayerSetting != null)
        {
            this.layerSettingType = supermapLayerSetting.layerSettingType;
            if (supermapLayerSetting.datasetInfo != null)
            {
                this.datasetInfo = new DatasetInfo(supermapLayerSetting.datasetInfo);
            }
            this.superMapLayerType = supermapLayerSetting.superMapLayerType;
            if (supermapLayerSetting.style != null)
            {
                this.style = new Style(supermapLayerSetting.style);
            }
            if (supermapLayerSetting.joinItems != null)
            {
                this.joinItems = new JoinItem[supermapLayerSetting.joinItems.length];
                for (int i = 0; i < supermapLayerSetting.joinItems.length; i++)
                {
                    this.joinItems[i] = new JoinItem(supermapLayerSetting.joinItems[i]);
                }
            }
            this.brightness = supermapLayerSetting.brightness;
            this.contrast = supermapLayerSetting.contrast;
            this.opaqueRate = supermapLayerSetting.opaqueRate;
        }
        else
        {
            this.layerSettingType = LayerSettingType.SUPERMAP;
        }
        // The given theme is stored as the same object rather than a copy, and it replaces any
        // theme the source held. Later changes to that Theme object therefore show through this
        // setting.
        this.theme = theme;
    }

    // @property @method=get
    public Theme getTheme()
    {
        // Returns the stored reference, not a copy. In this class, theme is assigned only by
        // constructors.
        return theme;
    }

    // @method
    public boolean equals(Object object)
    {
        // result starts true, and each block below runs only while it still holds. The first
        // differing field decides the answer, and the later comparisons are skipped.
        boolean result = true;
        SuperMapLayerSetting superMapLayerSetting = null;
        if (object != null && object instanceof SuperMapLayerSetting)
        {
            superMapLayerSetting = (SuperMapLayerSetting)object;
        }
        else
        {
            result = false;
        }
        if (result)
        {
            if (!this.layerSettingType.equals(superMapLayerSetting.layerSettingType))
            {
                result = false;
            }
        }
        if (result)
        {
            // A null datasetInfo on this side matches only a null on the other. Otherwise
            // DatasetInfo.equals decides, and it receives the other side's value even when that
            // value is null.
            if (this.datasetInfo == null && superMapLayerSetting.datasetInfo != null)
            {
                result = false;
            }
            else if (this.datasetInfo != null)
            {
                if (!this.datasetInfo.equals(superMapLayerSetting.datasetInfo))
                {
                    result = false;
                }
            }
        }
        if (result)
        {
            if (this.style == null)
            {
                if (superMapLayerSetting.style != null)
                {
                    result = false;
                }
            }
            else if (!this.style.equals(superMapLayerSetting.style))
            {
                result = false;
            }
        }
        
        if (result)
        {
            // Themes are compared with the runtime theme's own equals, so subclass fields such as
            // a dot-density value take part.
            if (this.theme == null)
            {
                if (superMapLayerSetting.theme != null)
                {
                    result = false;
                }
            }
            else if (!this.theme.equals(superMapLayerSetting.theme))
            {
                result = false;
            }
        }
        if (result)
        {
            if (this.superMapLayerType == null ? superMapLayerSetting.superMapLayerType != null
                    : !this.superMapLayerType.equals(superMapLayerSetting.superMapLayerType))
            {
                result = false;
            }
        }
        if (result)
        {
            // Arrays.equals treats two null arrays as equal. Otherwise it needs the same length
            // and JoinItems that are equal element by element, in order.
            if (!java.util.Arrays.equals(this.joinItems, superMapLayerSetting.joinItems))
            {
                result = false;
            }
        }
        if (result)
        {
            // The three ints are compared last, exactly as stored.
            if (this.brightness != superMapLayerSetting.brightness)
            {
                result = false;
            }
        }
        if (result)
        {
            if (this.contrast != superMapLayerSetting.contrast)
            {
                result = false;
            }
        }
        if (result)
        {
            if (this.opaqueRate != superMapLayerSetting.opaqueRate)
            {
                result = false;
            }
        }
        return result;
    }

    // @method
    public int hashCode()
    {
        // The hash is taken from a comma-joined string that starts with the parent class's
        // hashCode. For example, with every object field null and opaqueRate 100, contrast 0 and
        // brightness 0, the string is that parent hash followed by ",,,,,,100,0,0".
        StringBuffer hashCodeStr = new StringBuffer("");
        hashCodeStr.append(super.hashCode());
        hashCodeStr.append(",");
        if (this.superMapLayerType != null)
        {
            hashCodeStr.append(this.superMapLayerType.getName());
        }
        hashCodeStr.append(",");
        if (this.datasetInfo != null)
        {
            // Only the datasource name, dataset name, dataset type name and bounds of datasetInfo
            // feed the hash; bounds is appended through its string form.
            hashCodeStr.append(this.datasetInfo.datasourceName);
            hashCodeStr.append(",");
            hashCodeStr.append(this.datasetInfo.datasetName);
            hashCodeStr.append(",");
            if (this.datasetInfo.datasetType != null)
            {
                hashCodeStr.append(this.datasetInfo.datasetType.getName());
            }
            hashCodeStr.append(",");
            hashCodeStr.append(this.datasetInfo.bounds);
        }
        hashCodeStr.append(",");
        if (this.style != null)
        {
            hashCodeStr.append(this.style.hashCode());
        }
        hashCodeStr.append(",");
        if (this.theme != null)
        {
            hashCodeStr.append(this.theme.hashCode());
        }
        hashCodeStr.append(",");
        if (this.joinItems != null)
        {
            // The item count is written before the items, and null items are skipped with no
            // separator. So [a, null] and [null, a] both give "2:" plus a's hash plus ":".
            hashCodeStr.append(this.joinItems.length);
            hashCodeStr.append(":");
            for (int i = 0; i < this.joinItems.length; i++)
            {
                if (this.joinItems[i] == null)
                {
                    continue;
                }
                hashCodeStr.append(this.joinItems[i].hashCode());
                hashCodeStr.append(":");
            }
        }
        hashCodeStr.append(",");
        hashCodeStr.append(this.opaqueRate);
        hashCodeStr.append(",");
        hashCodeStr.append(this.contrast);
        hashCodeStr.append(",");
        hashCodeStr.append(this.brightness);
        return hashCodeStr.toString().hashCode();
    }

    // endregion  
}
