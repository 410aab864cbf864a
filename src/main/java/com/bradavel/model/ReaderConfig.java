/*
 * Mutable set of reader display settings: font, colours, spacing, scrolling and screen options,
 * each stored as given by its setter. Only the font name, background colour and text colour have
 * getters here. Every option is a plain int or String with no range check, so out-of-range sizes
 * or speeds are kept as they are.
 */
package com.bradavel.model;

public final class ReaderConfig
{
    /**
     * Numeric options start at 0 on a fresh instance and no setter clamps them; for example,
     * setFontSize(-5) stores -5.
     */
    private int fontSize;      // 阅读器字号
    private int theme;         // 阅读器主题
    private int pageTurnMode;  // 翻页效果

    private int autoScroll;     // 自动滚屏
    private int scrollSpeed;    // 滚屏速度
    private int brightness;     // 屏幕亮度
    private int volume;         // 音量

    private int lineSpacing;       // 行间距
    private int paragraphSpacing;  // 段落间距
    private int letterSpacing;     // 字符间距
    private int pageMargin;        // 页边宽度
    private int indentSize;        // 段首缩进

    /**
     * keepScreenOn and nightMode are ints rather than booleans; the class does not say which
     * values mean on.
     */
    private int keepScreenOn;   // 屏幕常亮
    private int nightMode;      // 夜间模式
    
    private String fontName;       // 字体名称
    /**
     * backgroundImage is separate from bgColor; setting one does not change the other.
     */
    private String backgroundImage;
    /**
     * Colours are strings with no format check, so any text passed to setTextColor or setBgColor
     * comes back unchanged from the getters.
     */
    private String textColor;      // 文字颜色
    private String bgColor;        // 背景颜色
    private String titleColor;     // 标题颜色

    private int showTime;      // 显示时间
    private int showBattery;   // 显示电池

    /**
     * The explicit empty constructor leaves the colour and font fields null until they are set.
     */
    public ReaderConfig()
    {
    }
    
	public void setFontSize(int fontSize)
	{
    	this.fontSize = fontSize;
	}

	public void setTheme(int theme)
	{
    	this.theme = theme;
	}
	
	public void setPageTurnMode(int pageTurnMode)
	{
    	this.pageTurnMode = pageTurnMode;
	}
	
	public void setAutoScroll(int autoScroll)
	{
    	this.autoScroll = autoScroll;
	}
	
	public void setScrollSpeed(int scrollSpeed)
	{
    	this.scrollSpeed = scrollSpeed;
	}
	
	public void setBrightness(int brightness)
	{
    	this.brightness = brightness;
	}
	
	public void setVolume(int volume)
	{
    	this.volume = volume;
	}
	
	public void setLineSpacing(int lineSpacing)
	{
    	this.lineSpacing = lineSpacing;
	}

	public void setParagraphSpacing(int paragraphSpacing)
	{
    	this.paragraphSpacing = paragraphSpacing;
	}

	public void setLetterSpacing(int letterSpacing)
	{
    	this.letterSpacing = letterSpacing;
	}
	
	public void setPageMargin(int pageMargin)
	{
    	this.pageMargin = pageMargin;
	}
	
	public void setIndentSize(int indentSize)
	{
    	this.indentSize = indentSize;
	}
	
	public void setKeepScreenOn(int keepScreenOn)
	{
    	this.keepScreenOn = keepScreenOn;
	}
	
	public void setNightMode(int nightMode)
	{
    	this.nightMode = nightMode;
	}
	
	/**
	 * Returns null until setFontName has run.
	 */
	public final String getFontName(){
	 	 return this.fontName;
	}

	public void setFontName(String fontName)
	{
    	this.fontName = fontName;
	}

	public void setBackgroundImage(String backgroundImage)
	{
    	this.backgroundImage = backgroundImage;
	}

	public void setBgColor(String bgColor)
	{
    	this.bgColor = bgColor;
	}

	public void setTextColor(String textColor)
	{
    	this.textColor = textColor;
	}

	public void setTitleColor(String titleColor)
	{
    	this.titleColor = titleColor;
	}
	
	public final String getBgColor(){
	 	 return this.bgColor;
	}
	
	public final String getTextColor(){
	 	 return this.textColor;
	}

	public void setShowTime(int showTime)
	{
    	this.showTime = showTime;
	}

	public void setShowBattery(int showBattery)
	{
    	this.showBattery = showBattery;
	}
	
}
