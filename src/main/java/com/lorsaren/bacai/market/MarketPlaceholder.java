package com.lorsaren.bacai.market;

public class MarketPlaceholder {
}
