/*
 * Base of the theme types, carrying only themeType. Equality and hashing look at that field alone,
 * so subclasses extend them by calling the base version first, as ThemeDotDensity does.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

// @preserve
/**
 * @openpublic Theme 
 * 专题图基本信息。主要记录了专题图类型。
 */
// @zh
// @language=java,classification=class
public class Theme implements Serializable
{
    // region classDefine
    public Theme()
    {
    }
    // endregion

    // region classInterface
    // 专题图类型
    // @property
    public ThemeType themeType;

    // @method
    public boolean equals(Object object)
    {
        // result stays false unless the argument is a Theme whose themeType equals this one, or
        // both types are null. Any Theme subclass can match here.
        boolean result = false;
        if (object != null && object instanceof Theme)
        {
            Theme theme = (Theme)object;
            if (this.themeType == null)
            {
                if (theme.themeType == null)
                {
                    result = true;
                }
            }
            else
            {
                if (this.themeType.equals(theme.themeType))
                {
                    result = true;
                }
            }
        }
        return result;
    }

    // @method
    public int hashCode()
    {
        // Hashes the themeType's name, or an empty string when themeType is null, so equal types
        // give equal hashes.
        StringBuffer hashCodeStr = new StringBuffer("");
        if (this.themeType != null)
        {
            hashCodeStr.append(this.themeType.getName());
        }
        return hashCodeStr.toString().hashCode();
    }
    // endregion  
}
