package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.ESDFileName;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SoundFontShop
{
    static final SoundFontEntry[] catalog = {
            new SoundFontEntry("Drum kit pack (save 30%)", "dsf_drumkits_1", 22092600, 5, 41,
                    "Save 30% compared to buying the individual drum kits!\n\n" +
                            "The following soundfonts are included in this pack. Please see their individual descriptions for more information.\n\n" +
                            "Funk Drum Kit\n" +
                            "Jazz Drum Kit\n" +
                            "Ludwig Drum Kit\n" +
                            "Rock Drum Kit\n" +
                            "Studio Drum Kit\n",
                    "", "€11.99", true,
                    Arrays.asList("dsf_funk_kit", "dsf_jazz_kit", "dsf_ludwig_kit", "dsf_rock_kit", "dsf_studio_kit"), "DrumKitPack.zip"),
            new SoundFontEntry("Orchestral pack (save 30%)", "dsf_orchestral_1", 1345904849, 6, 1534,
                    "Discount pack with 6 large orchestral soundfonts from Digital Sound Factory totalling 1.5 GB of data. Save 30% compared to buying the individual soundfonts!\n\n" +
                            "The following soundfonts are included in this pack. Please see their individual descriptions for more information.\n\n" +
                            "Orchestral Brass\n" +
                            "Orchestral Large Sections Strings\n" +
                            "Orchestral Percussion\n" +
                            "Orchestral Small Section Strings\n" +
                            "Orchestral Solo Strings\n" +
                            "Orchestral Winds\n",
                    "", "€13.49", true,
                    Arrays.asList("dsf_orchestral_brass", "dsf_orchestral_large_sections_strings", "dsf_orchestral_percussion", "dsf_orchestral_small_section_strings", "dsf_orchestral_solo_strings", "dsf_orchestral_winds"), "OrchestralPack.zip"),
            new SoundFontEntry("Synth pack 1 (save 30%)", "dsf_synth_1", 1046855299, 7, 1080,
                    "Discount pack with 7 classic synthesizer soundfonts from Digital Sound Factory totalling 1 GB of data. Save 30% compared to buying the individual soundfonts!\n\n" +
                            "The following soundfonts are included in this pack. Please see their individual descriptions for more information.\n\n" +
                            "ARP 2600\n" +
                            "ARP Axxe\n" +
                            "ARP Solina Strings\n" +
                            "Clavinet\n" +
                            "JD800\n" +
                            "Jupiter 8\n" +
                            "JX8P\n",
                    "", "€10.99", true,
                    Arrays.asList("dsf_arp_2600", "dsf_arp_axxe", "dsf_arp_solina", "dsf_clavinet", "dsf_jd800", "dsf_jupiter8", "dsf_jx8p"), "SynthPack1.zip"),
            new SoundFontEntry("Synth pack 2 (save 30%)", "dsf_synth_2", 1140900867, 8, 1500,
                    "Discount pack with 8 classic synthesizer soundfonts from Digital Sound Factory totalling 1.5 GB of data. Save 30% compared to buying the individual soundfonts!\n\n" +
                            "The following soundfonts are included in this pack. Please see their individual descriptions for more information.\n\n" +
                            "Memory Moog\n" +
                            "OB-Xa\n" +
                            "Prophet 10\n" +
                            "Prophet 600\n" +
                            "Rhodes Electric Piano\n" +
                            "TB303\n" +
                            "Wurlitzer Electric Piano\n" +
                            "Yamaha CP-70\n",
                    "", "€11.49", true,
                    Arrays.asList("dsf_memory_moog", "dsf_ob_xa", "dsf_prophet_10", "dsf_prophet_600", "dsf_rhodes_electric", "dsf_tb_303", "dsf_wurlitzer", "dsf_yamaha_cp70"), "SynthPack2.zip"),

            new SoundFontEntry("ARP 2600", "dsf_arp_2600", 129942902, 19, 123,
                    "The ARP 2600, although originally designed as an easy-to-use synthesizer aimed at schools and university music departments, quickly became a favorite of rock bands worldwide. The extremely flexible ARP 2600 contains most elements of a good sized modular synthesizer in a small, portable package. It can be played without patch cords or modified with patch cords for ultimate programming flexibility. Original price: $3195.00\n\n" +
                            "ARP 2600 Big Saws\n" +
                            "ARP 2600 3 Osc\n" +
                            "ARP 2600 Rotor\n" +
                            "ARP 2600 Big Bass\n" +
                            "ARP 2600 Smooth Lea\n" +
                            "ARP 2600 Multi - Pulse\n" +
                            "ARP 2600 ThrashMouth\n" +
                            "ARP 2600 Sweepy\n" +
                            "ARP 2600 Sawcy Horn\n" +
                            "ARP 2600 Bass Age\n" +
                            "ARP 2600 Big Bass\n" +
                            "ARP 2600 Sine\n" +
                            "ARP 2600 Saw\n" +
                            "ARP 2600 Tri\n" +
                            "ARP 2600 Pulse 10\n" +
                            "ARP 2600 Pulse 50\n" +
                            "ARP 2600 Pulse 90\n" +
                            "ARP 2600 All Pulse\n" +
                            "2600 2 Saws\n",
                    "http://www.soundshop.example/sfdemos/ARP_2600.mp3", "\ufffd1.99", false, null, "ARP 2600.SF2"),

            new SoundFontEntry("ARP Axxe", "dsf_arp_axxe", 67764980, 17, 64,
                    "This is an extremely simple, budget synthesizer with a big sound. It has an oscillator, a filter, an amplifier, one ADSR envelope and one LFO. The ARP filter on this little beast is punchy and easily recognizable, confirming its noble heritage. Original price: $995.00\n\n" +
                            "Axxe Mono\n" +
                            "Axxe Poly\n" +
                            "Axxe Fat Bass 1\n" +
                            "Axxe Fat Bass 2\n" +
                            "Axxe Saw\n" +
                            "Axxe Square\n" +
                            "Axxe Saw & Square\n" +
                            "Axxe PWM5\n" +
                            "Axxe PWM25\n" +
                            "Axxe S&H 1\n" +
                            "Axxe S&H 2\n" +
                            "Axxe S&H 3\n" +
                            "Axxe S&H 4\n" +
                            "Axxe S&H 5\n" +
                            "Axxe S&H 6\n" +
                            "Axxe Noise 1\n" +
                            "Axxe Noise 2\n",
                    "http://www.soundshop.example/sfdemos/ARP_Axxe.mp3", "€1.99", false, null, "ARP Axxe.SF2"),

            new SoundFontEntry("ARP Solina Strings", "dsf_arp_solina", 48552392, 12, 46,
                    "The Solina used electronic organ technology to generate sawtooth waveforms for each key. The amplitude was shaped using a simple, two-stage envelope labelled Crescendo (attack) and Sustain (release). A three-channel \ufffdbucket brigade\ufffd chorus unit transformed the sound into a rich ensemble effect. The contrabass and cello selectors can be used to turn on a 16' or 8' monophonic bass, which is triggered by the lowest pressed key. The Solina has stereo high level outputs, mono low and high level outputs and a connection for a proprietary expression pedal, which contains a light bulb and photo resistor. Original price: approx. $995.00\n\n" +
                            "Solina All Strings\n" +
                            "Solina Violins\n" +
                            "Solina Violas\n" +
                            "Solina Cellos\n" +
                            "Solina Contrabass\n" +
                            "Solina All Octaves\n" +
                            "Solina ViolinsViola\n" +
                            "Solina SynthString1\n" +
                            "Solina SynthString2\n" +
                            "Solina Narrow 5ths\n" +
                            "Solina Warm Hall\n" +
                            "Solina Dark Sweep\n",
                    "http://www.soundshop.example/sfdemos/ARP_Solina.mp3", "€1.99", false, null, "ARP Solina Strings.SF2"),

            new SoundFontEntry("Choir Ahhs", "dsf_choir_ahhs", 57369656, 11, 54,
                    "Vocal Aahs were originally recorded by the Ensoniq sound design team. Portions were used for various Ensoniq keyboards, but the entire collection was never released. These classic vocal aahs have been re-mastered for use with modern day computers and will sound great in the mix.\n\n" +
                            "Stereo Ahhs\n" +
                            "Pretty Ahhs\n" +
                            "Men Ahhs\n" +
                            "Women Ahhs\n" +
                            "Choir Ahhs\n" +
                            "Men & Women Ahhs\n" +
                            "Ahhs\n" +
                            "Pop Section\n" +
                            "Huge Ahhs\n" +
                            "Synthetic Ahhs\n" +
                            "Gothic Dream\n",
                    "http://www.soundshop.example/sfdemos/Choir_Aahs.mp3", "€2.49", false, null, "Choir Ahhs.SF2"),

            new SoundFontEntry("Choir Oohs", "dsf_choir_ohhs", 102925346, 8, 98,
                    "Vocal Oohs were originally recorded by the Ensoniq sound design team. Portions were used for various Ensoniq keyboards, but the entire collection was never released. These classic vocal oohs have been re-mastered for use with modern day computers and will sound great in the mix.\n\n" +
                            "Ooh Ensemble\n" +
                            "Stereo Oohs\n" +
                            "Pretty Oohs\n" +
                            "Ooh Voices\n" +
                            "Men Oohs\n" +
                            "Women Oohs 1\n" +
                            "Women Oohs 2\n" +
                            "Women Oohs 3\n",
                    "http://www.soundshop.example/sfdemos/Choir_Oohs.mp3", "€2.49", false, null, "Choir Oohs.SF2"),

            new SoundFontEntry("Classic Keyboards", "dsf_classic_keyboards", 15594990, 20, 15,
                    "Featuring classic keyboards sounds from the 70's and 80's, originating from the Native Instruments Kontakt Keyboards collection. This collection includes the Rhodes Electric Piano, CP70 Electric Piano, Clavinet, Mellotron, OB-Xa, Juno 60 and more. Each instrument is multi-sampled to capture the authentic realism of these great keyboards.\n\n" +
                            "Classic EP\n" +
                            "CP Seventy\n" +
                            "Wurly\n" +
                            "Clavinet\n" +
                            "Mello Tines\n" +
                            "BigTronChoir\n" +
                            "TaurusPedals\n" +
                            "Tron Violins\n" +
                            "99 Brass\n" +
                            "SEM\n" +
                            "Airscopix\n" +
                            "Analogic\n" +
                            "CP Pad\n" +
                            "Old Red Top\n" +
                            "Mini Snap\n" +
                            "Synth Stack\n" +
                            "OB-Xa\n" +
                            "Tron Brass\n" +
                            "Juno\n" +
                            "Big Mini",
                    "http://www.soundshop.example/sfdemos/DSF_Classic_Keys_Demo.mp3", "€3.49", false, null, "Classic Keyboards.SF2"),

            new SoundFontEntry("Clavinet", "dsf_clavinet", 230613336, 30, 219,
                    "The Clavinet, designed by Ernst Zacharias to replicate the sound of a Clavichord, was a huge success for Hohner. Artists such as Stevie Wonder, the Commodores, Billy Preston and Foreigner, each made the Clavinet part of their trademark sound. The Clavinet uses real strings, which are struck by rubber tipped hammers against a metal \ufffdanvil\ufffd. A pair of single coil, magnetic pickups convert the sound into an electrical signal for amplification. The 60-note, keyboard is velocity sensitive\ufffdthe harder you play, the louder and more vibrant the tone. The Clavinet employs a combination of tone and pickup select switches, which can be used to vary the tone color. Original price: $700.00\n\n" +
                            "Classic Clavinet\n" +
                            "Heavy Clav\n" +
                            "Nasel Clav\n" +
                            "Clav Cutter\n" +
                            "Full Body\n" +
                            "Funky Clav\n" +
                            "Stevie's\n" +
                            "Slamm'in\n" +
                            "Slight Vel Filter\n" +
                            "Nasel Vel Filter\n" +
                            "Hard Plunk\n" +
                            "Light Clav\n" +
                            "Clav It Up\n" +
                            "Groover\n" +
                            "Pocket Clav\n" +
                            "Slamm'in LFO\n" +
                            "Clavinet Full Kbd\n" +
                            "Heavy Full Kbd\n" +
                            "Nasel Full Kbd\n" +
                            "Clav Filter Atk 1\n" +
                            "Clav Filter Atk 2\n" +
                            "Clav 1 Med\n" +
                            "Clav 1 Hard\n" +
                            "Clav 2 Soft\n" +
                            "Clav 2 Med\n" +
                            "Clav 2 Hard\n" +
                            "Clav 3 Soft\n" +
                            "Clav 3 Med\n" +
                            "Clav 3 Hard\n" +
                            "Note Off Tick\n",
                    "http://www.soundshop.example/sfdemos/Clavinet_Demo.mp3", "€1.99", false, null, "Clavinet.SF2"),

            new SoundFontEntry("Elka Rhapsody", "dsf_elka_rhapsody", 52591578, 7, 50,
                    "The Elka was one of the first string 'synthesizers' and was used extensively by the likes of Vangelis, Jean-Michel Jarre, Tangerine Dream and other European synth masters. Technically, string synthesizers are electric organs coupled with a nice chorus unit to fatten the sound. An optical expression pedal was used on the Rhapsody to swell the sound in and out. There are two sliders for volume and sustain (release), and two buttons for cello and strings. Original price: $795\n\n" +
                            "Elka Cello & String\n" +
                            "Elka Full Expressive\n" +
                            "Elka Sweeper\n" +
                            "Elka Ohhs\n" +
                            "Elka Cello\n" +
                            "Elka Strings\n" +
                            "Elka Full Strings\n",
                    "http://www.soundshop.example/sfdemos/Elka_Rhapsody.mp3", "Free!", false, null, "Elka Rhapsody.SF2"),

            new SoundFontEntry("E-mu Proteus 1", "dsf_emu_proteus1", 4491644, 128, 4,
                    "The Proteus 1 was released in 1989 as the first synthesizer module that E-mu Systems had ever produced. It contains 32 voices of multi-timbral samples, coupled to a basic synthesizer sound architecture. The sounds for the Proteus came directly from the EIII library. The sound is laid back, yet very effective in the popular music mix. When introduced, the demand for Proteus was so great, E-mu Systems could not produce enough of these modules. The Proteus was a massive hit that started the revolution of sound playback modules.\n\n" +
                            "Stereo Piano\n" +
                            "Hall Strings       \n" +
                            "InChoirIrie        \n" +
                            "BigCityBrass       \n" +
                            "Stereo Sax         \n" +
                            "Acoustic Gtr       \n" +
                            "Modern Guitar      \n" +
                            "Thunder Bass       \n" +
                            "MiniMoogBass       \n" +
                            "B3 Mod Leslie\n" +
                            "Phantasia          \n" +
                            "ZoundTrax          \n" +
                            "Vibe n Me          \n" +
                            "Tiki Treat         \n" +
                            "Rock Drums\n" +
                            "Metal Vapor        \n" +
                            "Heaven             \n" +
                            "Verb Flute         \n" +
                            "El. Piano          \n" +
                            "F. Horn Sect       \n" +
                            "Velcty Falls       \n" +
                            "Stereo Mutes       \n" +
                            "StoneBs&Harms      \n" +
                            "Slap&Pop Bass\n" +
                            "Rap Bass           \n" +
                            "Special FX 1       \n" +
                            "Harmonic Syn       \n" +
                            "Beyond FM          \n" +
                            "Kyoto Forest       \n" +
                            "Balinesia          \n" +
                            "Latin Drums        \n" +
                            "Wind Chimes        \n" +
                            "Harpsikord         \n" +
                            "Strings Orch.      \n" +
                            "Human Voices       \n" +
                            "Baritone Sax       \n" +
                            "Solo Trumpet       \n" +
                            "12 String          \n" +
                            "Modern Harp        \n" +
                            "Str.Bs&Piano\n" +
                            "Mythical Pad       \n" +
                            "PianoBell          \n" +
                            "Noh Way\n" +
                            "Empyrean           \n" +
                            "Glocken            \n" +
                            "Wide Marimba       \n" +
                            "Latin Perc.        \n" +
                            "Space Bk. Gtr      \n" +
                            "Grand Piano        \n" +
                            "Flanged Strings    \n" +
                            "White Veil         \n" +
                            "Dark World         \n" +
                            "Miles Solos        \n" +
                            "Solo Trombone      \n" +
                            "XprsivEl.Gtr       \n" +
                            "SpaceBassPad       \n" +
                            "Dune               \n" +
                            "RB's Wine          \n" +
                            "Octave Choir       \n" +
                            "Gitano             \n" +
                            "ThaiBathHse.       \n" +
                            "MedicineDrum       \n" +
                            "Radical Drum       \n" +
                            "Mtlphn Arp 9       \n" +
                            "FMstylePiano       \n" +
                            "Isham Strings      \n" +
                            "WeAteFlangrs       \n" +
                            "SpaceClavier       \n" +
                            "Hard Trumpet Am    \n" +
                            "Ball Game          \n" +
                            "Clean Strat        \n" +
                            "NoseBass&Pad\n" +
                            "Wide Neck          \n" +
                            "Space Horn         \n" +
                            "Blue Ice           \n" +
                            "EmberedTines       \n" +
                            "Odd Vibes          \n" +
                            "Bright Steel       \n" +
                            "Native Power       \n" +
                            "Insects            \n" +
                            "VibrantPiano       \n" +
                            "Emperor            \n" +
                            "NoiseFree LA       \n" +
                            "Orch. Brass        \n" +
                            "Lo Oct Bones       \n" +
                            "Synthibell         \n" +
                            "SpaceSteel         \n" +
                            "Jet 1\n" +
                            "Jet 2\n" +
                            "SquarishLead       \n" +
                            "Synth String       \n" +
                            "Space Trmpt        \n" +
                            "Metal Throat       \n" +
                            "Light Mallet       \n" +
                            "Conga Block        \n" +
                            "Hold&Sample        \n" +
                            "Piano Drama        \n" +
                            "Punctuate          \n" +
                            "Lunar Window       \n" +
                            "Reedy Keys         \n" +
                            "String Swell       \n" +
                            "Jingle Pad         \n" +
                            "Solo Lead          \n" +
                            "Buzzy Frets        \n" +
                            "Bass & Synth       \n" +
                            "Gillectro          \n" +
                            "Pop Pad            \n" +
                            "BanJovi            \n" +
                            "Malletumba         \n" +
                            "SlipperyBass       \n" +
                            "Hall Strings 1\n" +
                            "Hall Strings 2\n" +
                            "WinstonGrand       \n" +
                            "STRings            \n" +
                            "Sharp Edge         \n" +
                            "Uboe               \n" +
                            "Vibes&Choir\n" +
                            "Solo Synth 3       \n" +
                            "Rock Gitaro        \n" +
                            "Animal 1\n" +
                            "Animal 2\n" +
                            "Bed Tine           \n" +
                            "Mr Minister        \n" +
                            "Bone Face          \n" +
                            "Tremolo Vibe       \n" +
                            "Dulcimer           \n" +
                            "Block Head         \n" +
                            "BarberPole         \n",
                    "http://www.soundshop.example/sfdemos/Proteus_1_Demo.mp3", "€8.99", false, null,"E-mu Proteus 1.SF2"),

            new SoundFontEntry("E-mu Proteus 2", "dsf_emu_proteus2", 8382250, 128, 7,
                    "The Proteus 2 was released in 1990 at Summer NAMM in Chicago. It was the first time high quality orchestral samples could be bought in a sub $2000 module. Previously an expensive sampler was needed. The new module contained 32 voices of multi-timbral samples, coupled to a basic synthesizer sound architecture. The sounds for the Proteus 2 came directly from the EIII library and include a wide range of strings, brass, wind and orchestral percussion. The Proteus 2 sound is very distinctive and it has been used on lots of records in the early 1990\u2019s. It still remains a cheap means of getting an Orchestra into your music.\n\n" +
                            "Solo Cello         \n" +
                            "Solo Viola         \n" +
                            "Solo Violin        \n" +
                            "Quartet            \n" +
                            "Solo Chamber       \n" +
                            "Arco Basses        \n" +
                            "Arco Celli         \n" +
                            "Arco Violas        \n" +
                            "Arco Violins       \n" +
                            "Marcato 1          \n" +
                            "Marcato 2          \n" +
                            "Legato Strings     \n" +
                            "Concerto           \n" +
                            "Pizz Basses        \n" +
                            "Pizz Celli         \n" +
                            "Pizz Violas        \n" +
                            "Pizz Violins       \n" +
                            "Pizzicato 1        \n" +
                            "Pizzicato 2        \n" +
                            "Trem Strings       \n" +
                            "Tremolande         \n" +
                            "Strgs&Flutes\n" +
                            "Resting Pad        \n" +
                            "Divertimento       \n" +
                            "Flute              \n" +
                            "Piccolo            \n" +
                            "Oboe               \n" +
                            "English Horn       \n" +
                            "Clarinet           \n" +
                            "Bass Clarinet      \n" +
                            "Bassoon            \n" +
                            "Contrabassoon      \n" +
                            "Chamber Wind       \n" +
                            "Section Winds      \n" +
                            "Epilogue           \n" +
                            "Wind Stack         \n" +
                            "French Horn 1      \n" +
                            "French Horn 2      \n" +
                            "Section Horns      \n" +
                            "Trumpets 1         \n" +
                            "Trumpet 2          \n" +
                            "2 Trumpets         \n" +
                            "Harmon Mute        \n" +
                            "Trombone 1         \n" +
                            "Trombone 2         \n" +
                            "Tuba               \n" +
                            "Back Brass         \n" +
                            "Bright Brass       \n" +
                            "Chamber Brass      \n" +
                            "Brass Strings      \n" +
                            "Timpani            \n" +
                            "Gong&Cymbal\n" +
                            "Bass&Snare\n" +
                            "Temple Block       \n" +
                            "Xylophone          \n" +
                            "Glockenspiel       \n" +
                            "Celesta            \n" +
                            "Tubular Bells      \n" +
                            "Percussion 1       \n" +
                            "Percussion 2       \n" +
                            "Harp               \n" +
                            "Harpstrings        \n" +
                            "Harpsikord         \n" +
                            "Notre Dame         \n" +
                            "Winter Sign        \n" +
                            "Deep Pad           \n" +
                            "Portamento\n" +
                            "Bell Ensemble      \n" +
                            "Cyberspace         \n" +
                            "Pizz Moog Bass     \n" +
                            "Marimbala          \n" +
                            "Grim Reaper        \n" +
                            "Tinker Bell        \n" +
                            "Carousel           \n" +
                            "Exotic Harp        \n" +
                            "Darn Saucers       \n" +
                            "Bronze Pad         \n" +
                            "Vibraphone         \n" +
                            "Astral Flute       \n" +
                            "Kool Bass          \n" +
                            "Sombre Winds       \n" +
                            "Space Cowboy       \n" +
                            "The Machine        \n" +
                            "Early Perc         \n" +
                            "Gently Now         \n" +
                            "Piccolodeeyo       \n" +
                            "Infinite One       \n" +
                            "Shimmer Ways       \n" +
                            "Turbo Bass         \n" +
                            "Requiem            \n" +
                            "Wrong Room         \n" +
                            "Analog Pad         \n" +
                            "Chapel Organ       \n" +
                            "Electrovocal       \n" +
                            "Fat Boy Tuba       \n" +
                            "SawBass&Lead\n" +
                            "Vienna Dream       \n" +
                            "Vertigo Pad        \n" +
                            "Tarkus Twin        \n" +
                            "Room Of Strings    \n" +
                            "Magic Bells        \n" +
                            "Reginatron         \n" +
                            "Sub It\n" +
                            "Psychlotron        \n" +
                            "Cloud Chamber      \n" +
                            "Sepulcher          \n" +
                            "Lurch Pluck        \n" +
                            "Pizz&Piccolo\n" +
                            "Vampirical         \n" +
                            "String  Thing      \n" +
                            "Galapagos          \n" +
                            "Square One         \n" +
                            "Square Two\n" +
                            "Strange Triangle\n" +
                            "Sardonicus         \n" +
                            "Master Tron        \n" +
                            "Lo Wind Inst       \n" +
                            "Sympathetic        \n" +
                            "Windchimes         \n" +
                            "Boat Haus          \n" +
                            "Glitter God        \n" +
                            "Story Bass         \n" +
                            "Nice Night         \n" +
                            "Prophet Lead       \n" +
                            "Prophet Pad\n" +
                            "Whistl'n Joe       \n" +
                            "Shimmer Attack\n" +
                            "Ascending          \n",
                    "http://www.soundshop.example/sfdemos/Proteus_2_Demo.mp3", "€8.99", false, null, "E-mu Proteus 2.SF2"),

            new SoundFontEntry("E-mu Proteus 3", "dsf_emu_proteus3", 4213288, 128, 4,
                    "The Proteus 3 was released in 1991, enabling musicians to access a tremendous range of Ethnic instruments without the need for an expensive Emulator. It contained 32 voices of multi-timbral samples, coupled to a basic synthesizer sound architecture. The sounds for the Proteus 3 came directly from the EIII library and includes ney flutes, celtic harps, shofars, bagpipes , tablas, tamburas, banjos and didjeridoos. This collection has great ethnic sounds that still stand up today, and if you have an EII or even an EI, you may recognize the sounds!\n\n" +
                            "Troubador          \n" +
                            "Accordion\n" +
                            "Desert Dawn        \n" +
                            "Blue Grass         \n" +
                            "Spirit Catch       \n" +
                            "Ney Flute          \n" +
                            "Koto               \n" +
                            "East Indian        \n" +
                            "Percussion 1       \n" +
                            "Waterphone         \n" +
                            "Irish Harp         \n" +
                            "Shofars            \n" +
                            "Psaltry            \n" +
                            "Fragrant Tar       \n" +
                            "Didjeridu 1        \n" +
                            "Pan Flute          \n" +
                            "Dulcimer           \n" +
                            "Bagpipe            \n" +
                            "Percussion 2       \n" +
                            "Hanoi Drone        \n" +
                            "Nylon Guitar       \n" +
                            "Mizmars            \n" +
                            "Back In Bowl       \n" +
                            "Lotus Land         \n" +
                            "AmbiJewsHarp       \n" +
                            "Shenai             \n" +
                            "Oud                \n" +
                            "Harmonium          \n" +
                            "Bata Drums         \n" +
                            "DeepSea Life       \n" +
                            "Pizzicatos         \n" +
                            "ModHarmonica       \n" +
                            "Temple Gong        \n" +
                            "Mod Sitars         \n" +
                            "Mbira              \n" +
                            "Shakuhachi         \n" +
                            "Cimbalon           \n" +
                            "Hybrid Winds       \n" +
                            "Baya Suwuk         \n" +
                            "Peters Pad         \n" +
                            "Harp Tones         \n" +
                            "ParisMussette      \n" +
                            "Nu Age             \n" +
                            "Shamisen           \n" +
                            "Syn Kalimba        \n" +
                            "Ocarina Solo       \n" +
                            "Tamburas           \n" +
                            "Dulcet Bow         \n" +
                            "Udu Tones          \n" +
                            "Jade Spring        \n" +
                            "Hybrid Pluck       \n" +
                            "Bagpipe\n" +
                            "Sake Bell          \n" +
                            "Celtic Split       \n" +
                            "Brite Bonang       \n" +
                            "Suling             \n" +
                            "Pizz Bass          \n" +
                            "Psaltines          \n" +
                            "Pitchin'Perc       \n" +
                            "Mizmarized         \n" +
                            "Santur             \n" +
                            "Fifths Ney         \n" +
                            "Ethnocentric       \n" +
                            "Shinto             \n" +
                            "Dream I            \n" +
                            "Flautissmo         \n" +
                            "Er-Hu              \n" +
                            "Miya Daiko         \n" +
                            "So Dark            \n" +
                            "Breathing          \n" +
                            "Reso Bass          \n" +
                            "Europa I           \n" +
                            "Dream II           \n" +
                            "Whambamba          \n" +
                            "Forboboding        \n" +
                            "Tabla Tarang       \n" +
                            "Elec. Piano        \n" +
                            "Eurostructur       \n" +
                            "Spanish Ney        \n" +
                            "Whistling          \n" +
                            "Star Of Siam       \n" +
                            "Basov Chorus       \n" +
                            "Analogue I         \n" +
                            "Silk & Spice       \n" +
                            "Disembodied        \n" +
                            "Saronkembe         \n" +
                            "Yesir Rebab        \n" +
                            "Svkiyaki           \n" +
                            "Bali Bells         \n" +
                            "Stereo Shake       \n" +
                            "Arctic Vista       \n" +
                            "Heralds            \n" +
                            "Bender Bells       \n" +
                            "Brook Babble       \n" +
                            "Flautaland         \n" +
                            "On Land            \n" +
                            "Air Gamelan        \n" +
                            "Clarinet           \n" +
                            "Krafter Bass       \n" +
                            "Resokeys           \n" +
                            "Uduhachi           \n" +
                            "Brass Pad          \n" +
                            "Requiem            \n" +
                            "MetalCutter        \n" +
                            "Orgone             \n" +
                            "Dream III          \n" +
                            "Bass Mbira         \n" +
                            "Heavy Tibet        \n" +
                            "Bali Reeds         \n" +
                            "Asiatic Dron       \n" +
                            "Deep Synth         \n" +
                            "Xanax              \n" +
                            "Rubber Band        \n" +
                            "Afro Mallets       \n" +
                            "Europa II          \n" +
                            "Fried Eggs         \n" +
                            "New Jerusalm       \n" +
                            "AutomanEmpir       \n" +
                            "Sandrum            \n" +
                            "Ice Bella          \n" +
                            "Good Breath        \n" +
                            "Sundareem          \n" +
                            "Belafon            \n" +
                            "Groan Droan        \n" +
                            "Vodun Drums        \n" +
                            "Bass               \n" +
                            "Jungle Book        \n" +
                            "Balithang          \n",
                    "http://www.soundshop.example/sfdemos/Proteus_3_Demo.mp3", "€8.99", false, null,"E-mu Proteus 3.SF2"),

            new SoundFontEntry("JD800", "dsf_jd800", 147495066, 10, 140,
                    "Easy to use all digital synthesizer with lots of sliders and knobs, \ufffdanalog-sounding\ufffd filters and over 100 internal waveforms. This synthesizer excels at creating beautiful shimmering pads and strings. Up to four parts can be layered for big, fat sounds. Internal ROM based waveforms are combined to build your sounds. This is an interesting and great sounding digital synth with incredible flexibility and control. Original price: $3000.00\n\n" +
                            "JD800 Pad\n" +
                            "JD800 Voices\n" +
                            "JD800 Pad & Voices1\n" +
                            "JD800 Pad & Voices2\n" +
                            "JD800 Thud Bass\n" +
                            "JD800 Pop Bass\n" +
                            "JD800 Squishy Bass\n" +
                            "JD800 Voices Phased\n" +
                            "JD800 Liquid Comp\n" +
                            "JD800 Loose Bass\n",
                    "http://www.soundshop.example/sfdemos/JD800.mp3", "€1.99", false, null, "JD800.SF2"),

            new SoundFontEntry("Jupiter 8", "dsf_jupiter8", 539560228, 22, 514,
                    "The Jupiter-8 is an 8-voice polyphonic synthesizer with a 61- note keyboard. The Jupiter was Roland's flagship synth and one of their best sounding analog instruments with its airy, transparent sound. Roland took the best features of the OBX and Prophet-5, then added a few more of their own to create a true classic. Wonderful, shimmering, string sounds and punchy brass are no problem for this versatile analog monster. Original price: $8000.00\n\n" +
                            "JP - 8 Power Stack\n" +
                            "JP - 8 Brass\n" +
                            "JP - 8 PWM\n" +
                            "JP - 8 Soft Pad\n" +
                            "JP - 8 Sync I\n" +
                            "JP - 8 Sync II\n" +
                            "JP - 8 Rimba\n" +
                            "JP - 8 Ballad Bass\n" +
                            "JP - 8 Plok Bass\n" +
                            "JP - 8 Warmth\n" +
                            "JP - 8 Power Sweep\n" +
                            "JP - 8 Under Scape\n" +
                            "JP - 8 Octave Brass\n" +
                            "JP - 8 Mega PWM\n" +
                            "JP - 8 Slew PWM\n" +
                            "JP - 8 Backing Keys\n" +
                            "JP - 8 Rimba Pad\n" +
                            "JP - 8 Sync Double\n" +
                            "JP - 8 Pickins Bass\n" +
                            "JP - 8 Syn Comp\n" +
                            "JP - 8 Brazzy\n" +
                            "JP - 8 Evolve\n",
                    "http://www.soundshop.example/sfdemos/Jupiter_8.mp3", "€2.99", false, null, "Jupiter 8.SF2"),

            new SoundFontEntry("JX8P", "dsf_jx8p", 69422676, 10, 66,
                    "The JX-8P is a 6-voice, 12-DCO, programmable analog synthesizer with a velocity and pressure-sensitive 5-octave keyboard and the Roland analog filter. It is a direct descendant of Roland's first single knob synth, the JX-3P and is great for generating lush pads and punchy brass-type sounds. Original price: $1695.00\n\n" +
                            "JX8P Xtra Large\n" +
                            "JX8P Slice\n" +
                            "JX8P Mod Spinner\n" +
                            "JX8P Secrets\n" +
                            "JX8P Rizer Synth\n" +
                            "JX8P Pitched Duo\n" +
                            "JX8P Spread Harmony\n" +
                            "JX8P Perky Keys\n" +
                            "JX8P Noize Tubes\n" +
                            "JX8P Drakesbaad\n",
                    "http://www.soundshop.example/sfdemos/JX8P.mp3", "€1.99", false, null, "JX8P.SF2"),

            new SoundFontEntry("Mellotron", "dsf_mellotron", 147567124, 12, 140,
                    "The Mellotron was an innovative tape-based keyboard instrument which became a trademark sound of '70s progressive rock bands. Under each key is an 8 second length of magnetic tape which is moved past a playback head whenever the key is pressed. When the key is released, the tape is pulled back to its starting position by a spring. Since each sound is produced by a linear piece of tape rather than an endless loop, the Mellotron can reproduce the characteristic attack phase of instruments such as a violins, brass, flutes, and choirs.\n\n" +
                            "Flutes\n" +
                            "Brass\n" +
                            "Violins\n" +
                            "Male Choir\n" +
                            "Female Choir\n" +
                            "Boys Choir\n" +
                            "Flutes & Brass\n" +
                            "Violins & Flutes\n" +
                            "Male & Female Choir\n" +
                            "Male Choir & Violin\n" +
                            "Female Choir & Vln\n" +
                            "Boys Choir & Flutes\n",
                    "http://www.soundshop.example/sfdemos/Mellotron.mp3", "€2.99", false, null, "Mellotron.SF2"),

            new SoundFontEntry("Memory Moog", "dsf_memory_moog", 166174886, 13, 158,
                    "The Memorymoog is a polyphonic synthesizer with the classic Moog sound and the ability to store up to 100 patches in memory. It has six independent voices, each containing three voltage controlled oscillators, a voltage controlled 24dB/octave lowpass filter, two ADSR contour generators and extensive modulation facilities. Original price: $3800.00\n\n" +
                            "Mem Moog Stereo\n" +
                            "Mem Moog Stereo PWM\n" +
                            "Mem Moog Sync\n" +
                            "Mem Moog PWM\n" +
                            "Mem Moog PWM Sweep\n" +
                            "Mem Moog Warm Brass\n" +
                            "Mem Moog Duo\n" +
                            "Mem Moog Notched\n" +
                            "Mem Moog Waver\n" +
                            "Mem Moog WaverRedux\n" +
                            "Mem Moog Choir Wave\n" +
                            "Mem Moog King's Pad\n" +
                            "Mem Moog Perc Chop\n",
                    "http://www.soundshop.example/sfdemos/Memory_Moog.mp3", "€1.99", false, null, "Memory Moog.SF2"),

            new SoundFontEntry("Millennium Synths Basses", "dsf_millennium_synths_basses", 56474584, 75, 53,
                    "Millennium Synths Basses is a collection of revolutionary analog synthesizer bass sounds that fill the bottom with subsonic energy and edgy punch. Sines, squares, saws, syncs, and plenty of resonance will merge analog with digital. Includes 75 programs.\n\n" +
                            "Normal Saw         \n" +
                            "Solid Saw          \n" +
                            "Saw Reso 1         \n" +
                            "Saw Reso 2         \n" +
                            "Normal Square      \n" +
                            "Vari Square        \n" +
                            "Square Reso 1      \n" +
                            "Square Reso 2      \n" +
                            "Solid Square       \n" +
                            "Velo Saws\n" +
                            "Velo Squares\n" +
                            "Square Saw\n" +
                            "Saw Layers\n" +
                            "Square Layers\n" +
                            "Saw MegaRez\n" +
                            "Square MegaRez\n" +
                            "SuperRez\n" +
                            "Rock Shocker       \n" +
                            "Analog Sub 1       \n" +
                            "Analog Sub 2       \n" +
                            "Analog Sub 3       \n" +
                            "Analog Sub 4       \n" +
                            "Analog Sub 5       \n" +
                            "All Subs           \n" +
                            "Edgy Ecstasy       \n" +
                            "Bigga Badda\n" +
                            "Twisted Byte\n" +
                            "Sick & Twisted\n" +
                            "Buddha Bass\n" +
                            "Bigga Bass         \n" +
                            "Classic Byte       \n" +
                            "Bass Thang 1       \n" +
                            "Twisted Sawtooth\n" +
                            "Sick Square Bass\n" +
                            "Low Swishas\n" +
                            "Congo Bass\n" +
                            "Low Swisha 1\n" +
                            "Low Swisha 2\n" +
                            "Low Swisha 3\n" +
                            "Butter Gut         \n" +
                            "Butter Slicer\n" +
                            "Hollow Bass\n" +
                            "Distiller\n" +
                            "Bass Wall\n" +
                            "Wet n' Wild        \n" +
                            "Both Butters\n" +
                            "Wild Distiller\n" +
                            "Hollow Butter\n" +
                            "Owl Synth          \n" +
                            "Owl Bass           \n" +
                            "Owl Monster        \n" +
                            "Buzz Banger        \n" +
                            "Monster Funk\n" +
                            "Monster Layers\n" +
                            "Organ Bass         \n" +
                            "Ripple Bass        \n" +
                            "Big Ripple         \n" +
                            "Owl Swarm\n" +
                            "Organ Monster\n" +
                            "Dark Saw\n" +
                            "Bright Saw\n" +
                            "Reso Saw\n" +
                            "Dark Square\n" +
                            "Bright Square\n" +
                            "Reso Square\n" +
                            "Velo Saw\n" +
                            "Velo Square\n" +
                            "Dark Saw/Sqaure\n" +
                            "Bright Saw/Sqaure\n" +
                            "Reso Saw/Sqaure\n" +
                            "Ooh O Woah\n" +
                            "ZOX\n" +
                            "CiRen\n" +
                            "UpRiz\n" +
                            "TOMITA\n",
                    "http://www.soundshop.example/sfdemos/Millennium_Synths_Basses.mp3", "€4.49", false, null, "Millennium Synths Basses.SF2"),

            new SoundFontEntry("Millennium Synths FX", "dsf_millennium_synths_fx", 49104054, 44, 46,
                    "Millennium Synths FX is a unique collection of synthesizer sound effects harmonically twisted and processed using analog synthesizers.  Drones and transitions are great for music and game sound design. From Mutant Chimes to Psycho Crickets, this is a go to for outside ideas! Includes 44 programs.\n\n" +
                            "Atlantis Calling   \n" +
                            "Phaze Sweeper      \n" +
                            "Resonant Series    \n" +
                            "Psycho Crickets    \n" +
                            "Atlantis layers\n" +
                            "FX\n" +
                            "Bigger Phaze\n" +
                            "Bigger Series\n" +
                            "Bigger Crickets\n" +
                            "Fire Breather      \n" +
                            "Bang!              \n" +
                            "BonFire\n" +
                            "The Big Bang\n" +
                            "BreatherBang\n" +
                            "Apocalypse         \n" +
                            "Ring of Titans     \n" +
                            "Bell Sweeper       \n" +
                            "Industrial GLOW    \n" +
                            "Mutant Chime 1\n" +
                            "Mutant Chime 2\n" +
                            "Both Mutants\n" +
                            "VibroMutants\n" +
                            "Beyond Bells\n" +
                            "PM Bell\n" +
                            "ElectroBells\n" +
                            "Post Modern        \n" +
                            "Vox Bell           \n" +
                            "DigiPluck Bell     \n" +
                            "Pure Ringer        \n" +
                            "DigiPluck Ringer\n" +
                            "All Layers\n" +
                            "Pinger\n" +
                            "Pinger 2\n" +
                            "DigiPluck Pad\n" +
                            "Classic White      \n" +
                            "Classic Pink       \n" +
                            "Game Noise\n" +
                            "Full Rail Noise\n" +
                            "Viper Byte\n" +
                            "Rockslide 1\n" +
                            "Rockslide 2\n" +
                            "Big Game\n" +
                            "Viper Sweep\n" +
                            "Big Noise\n",
                    "http://www.soundshop.example/sfdemos/Millennium_Synths_FX.mp3", "€3.49", false, null, "Millennium Synths FX.SF2"),

            new SoundFontEntry("Millennium Synths Leads", "dsf_millennium_synths_leads", 18001846, 54, 17,
                    "Millennium Synths Leads is a collection of analog lead synthesizer sounds designed to stand out in the mix. Waveforms are sync\u2019d and slice through harmonics. Includes 54 programs.\n\n" +
                            "Big Sync Slicer\n" +
                            "Sync Slicer\n" +
                            "Mod Pulse\n" +
                            "Wormy 1\n" +
                            "Wormy 2\n" +
                            "Mod Bass\n" +
                            "Slicer Filter\n" +
                            "Pulse Filter\n" +
                            "Pulse Filter Q\n" +
                            "Slicer Filter Q\n" +
                            "Big Wormy 1\n" +
                            "Worms\n" +
                            "Mega Lead\n" +
                            "Sync 1\n" +
                            "Sync 2\n" +
                            "Sync 3\n" +
                            "Sync 4\n" +
                            "Sync 5\n" +
                            "BoX-Z              \n" +
                            "MegaTron           \n" +
                            "BLOSTMA            \n" +
                            "Gridski            \n" +
                            "ViboGrid           \n" +
                            "electrO zaP        \n" +
                            "RipO BounD         \n" +
                            "MudPaD\n" +
                            "Sof-T\n" +
                            "D-SliD\n" +
                            "SHOX\n" +
                            "ZaptO FlanG\n" +
                            "Ring Mod Lead 1    \n" +
                            "Ring Mod Lead 2    \n" +
                            "Ring Mod Lead 3    \n" +
                            "Ring Mod Lead 4    \n" +
                            "Ring Mod Lead 5    \n" +
                            "Ring Mod Lead 6    \n" +
                            "Ring Mod Lead 7    \n" +
                            "Ring Mod Lead 8    \n" +
                            "Ring Mod Lead 9    \n" +
                            "Ring Mods 1\n" +
                            "Ring Mods 2\n" +
                            "Ring Mods 3\n" +
                            "Mega Mods\n" +
                            "Sine Wave          \n" +
                            "Sine /\\ 2\n" +
                            "SineInverted /\u0002\n" +
                            "Sine /\\ 3\n" +
                            "SineInverted /\u0003\n" +
                            "Hollowish\n" +
                            "Invertish\n" +
                            "MegaSine\n" +
                            "Sine Pad\n" +
                            "Fifths\n" +
                            "60's Organ\n",
                    "http://www.soundshop.example/sfdemos/Millennium_Synths_Leads.mp3", "€3.99", false, null, "Millennium Synths Leads.SF2"),

            new SoundFontEntry("Millennium Synths Percussion", "dsf_millennium_synths_percussion", 57425162, 71, 54,
                    "Millennium Synths Percussion is a collection of percussive acoustic and analog synthesizer sounds. These industrial sounds blend the acoustics with analog creating unique sounds to enhance the rhythm. Includes 71 programs.\n\n" +
                            "Machine Kit 1      \n" +
                            "Machine Kit 2\n" +
                            "More Drums\n" +
                            "Club Nite Drums\n" +
                            "KicksSnaresCyms\n" +
                            "Machine Blipper\n" +
                            "Stereo Kit\n" +
                            "Layers\n" +
                            "Layers 2\n" +
                            "Interval Kit\n" +
                            "Industrial Toolkit\n" +
                            "IndustrialTool 1   \n" +
                            "IndustrialTool 2   \n" +
                            "IndustrialTool 3   \n" +
                            "IndustrialTool 4   \n" +
                            "IndustrialTool 5   \n" +
                            "IndustrialTool 6   \n" +
                            "IndustrialTool 7   \n" +
                            "IndustrialTool 8   \n" +
                            "IndustrialTool 9   \n" +
                            "IndustrialTool10   \n" +
                            "IndustrialTool11   \n" +
                            "IndustrialTool12   \n" +
                            "IndustrialTool13   \n" +
                            "IndustrialTool14   \n" +
                            "IndustrialTool15   \n" +
                            "IndustrialTool16   \n" +
                            "IndustrialTool17   \n" +
                            "IndustrialTool18   \n" +
                            "DJ UFO Scratches   \n" +
                            "DJ UFO 1 Per Oct   \n" +
                            "Industrial Layers 1\n" +
                            "Industrial Layers 2\n" +
                            "No Ecology\n" +
                            "Prized Hybrid      \n" +
                            "Hybrid Perc 2      \n" +
                            "WheelVerb\n" +
                            "Low Kit\n" +
                            "Unreal Drums       \n" +
                            "Unreal 2           \n" +
                            "Innovation All     \n" +
                            "Innovation Kit     \n" +
                            "Velocity Filter\n" +
                            "Dance Drums 1      \n" +
                            "Dance Drums 2      \n" +
                            "ElectricProcess1   \n" +
                            "ElectricProcess2   \n" +
                            "ElectricProcess3   \n" +
                            "ElectricProcess4   \n" +
                            "Drum Max           \n" +
                            "Drum Max Kit 1     \n" +
                            "Drum Max Kit 2     \n" +
                            "Sumkindakit        \n" +
                            "PULSE!BasE         \n" +
                            "SHOO..Fly          \n" +
                            "SKUTTLEBUT?        \n" +
                            "You What???        \n" +
                            "Spooky Kit         \n" +
                            "We Were Warriors   \n" +
                            "CyberHammond KiT   \n" +
                            "B.ud.Y..Zerr.KiT   \n" +
                            "CLavBass CanUdig\n" +
                            "5th Element Kit    \n" +
                            "Don'T Press ThaT   \n" +
                            "Jenkinz Bassoon    \n" +
                            "DefribulatingJoe   \n" +
                            "Real Drums\n" +
                            "Real Drums Soft\n" +
                            "Real Drums Hard\n" +
                            "Low Drums\n" +
                            "High Drums\n" ,
                    "http://www.soundshop.example/sfdemos/Millennium_Synths_Percussion.mp3", "€3.49", false, null, "Millennium Synths Percussion.SF2"),

            new SoundFontEntry("Millennium Synths Special Edition", "dsf_millennium_synths_special_edition", 58128258, 101, 55,
                    "Millennium Synths Special Edition is a collection of the most revolutionary synthesizer sounds available. This sound set offers everything from subsonic woofer-rumbles to full spectrum soundscapes. Includes synthesizers, leads, fx, basses, percussion, and more.\n\n" +
                            "GrinDeR\n" +
                            "REZanator\n" +
                            "Orchid\n" +
                            "Grital\n" +
                            "SUCtion\n" +
                            "DeeP HOUSE         \n" +
                            "Headlands\n" +
                            "Micro Wave\n" +
                            "German Bass\n" +
                            "Comet\n" +
                            "Meat Slicer\n" +
                            "String Heaven\n" +
                            "MET ALI K          \n" +
                            "Ratio\n" +
                            "Growly\n" +
                            "FFWD>>             \n" +
                            "Z-SAW              \n" +
                            "CHeeZeD in RaVe    \n" +
                            "SH-BASS            \n" +
                            "MiST               \n" +
                            "FUZZ BALL          \n" +
                            "BooTsY             \n" +
                            "CrYstal\n" +
                            "Cricket\n" +
                            "VaNGeLiS           \n" +
                            "BOBOBASS           \n" +
                            "METALLUrgy\n" +
                            "Intermission Set   \n" +
                            "Sub Drop Sweeper\n" +
                            "Glaski\n" +
                            "MooGLoGY           \n" +
                            "FUZZ BASS          \n" +
                            "AiRPHONiOUS        \n" +
                            "Juno-60            \n" +
                            "ICiCLE             \n" +
                            "SquareBass\n" +
                            "Space Landing\n" +
                            "Bass Flang\n" +
                            "Wap Bass\n" +
                            "Ice Wind\n" +
                            "Electro Bass\n" +
                            "Acid Drop\n" +
                            "Sawed\n" +
                            "Squared\n" +
                            "aRt DeKo           \n" +
                            "JuMP Up STyLee     \n" +
                            "PRO1 Junglist\n" +
                            "Junglist\n" +
                            "Amen Chops\n" +
                            "Drumatix\n" +
                            "Reza Rect\n" +
                            "Prepare2Qualify    \n" +
                            "DangerWillRobins   \n" +
                            "Yin & Yang         \n" +
                            "Gee Dad            \n" +
                            "Final Round        \n" +
                            "WhatHappndSarah?   \n" +
                            "OH Da Horwa !      \n" +
                            "ScReamin Organ     \n" +
                            "Chilling STrings   \n" +
                            "Unorthodox Thief   \n" +
                            "ZOiKS....!         \n" +
                            "Shh..TheyRComing   \n" +
                            "Didn'tBeLieveMe    \n" +
                            "Crying Freeman     \n" +
                            "Bass Unlimited     \n" +
                            "Bass Attitude      \n" +
                            "Low End Buzzer     \n" +
                            "Hollow FM Bass 1   \n" +
                            "Hollow FM Bass 2   \n" +
                            "Low End Organ      \n" +
                            "DirtyDirty Organ   \n" +
                            "2 Organs           \n" +
                            "2 Organs b         \n" +
                            "Pizzicato Nuevo    \n" +
                            "All Dirt Wave\n" +
                            "Dirt Slap          \n" +
                            "FuzzyWavelengths   \n" +
                            "Euro Bass          \n" +
                            "Dream Organ        \n" +
                            "Perc Dance Organ   \n" +
                            "PerkyDreamOrgans   \n" +
                            "Detuned Syn Lead   \n" +
                            "Hip Hop Lead 1     \n" +
                            "Hip Hop Lead 2     \n" +
                            "Hip Hop Leads      \n" +
                            "Hip Hop Swap       \n" +
                            "Air! 1             \n" +
                            "Air! 2             \n" +
                            "Air! 3             \n" +
                            "Air! 4             \n" +
                            "NiiiCcce....\n" +
                            "Jingle Smells\n" +
                            "Con'tFeelmyTong\n" +
                            "Deadpan Flute\n" +
                            "Sprittle\n" +
                            "AnyBody Kazoo\n" +
                            "Wet B-3\n" +
                            "Triumphant\n" +
                            "SoundsStraAnge!\n" +
                            "Northodox\n",
                    "http://www.soundshop.example/sfdemos/Millennium_Synths_Special_Edition.mp3", "€4.99", false, null, "Millennium Synths Special Edition.SF2"),

            new SoundFontEntry("Millennium Synths Synthesizers", "dsf_millennium_synths_synthesizers", 93340050, 128, 89,
                    "Millennium Synths Synthesizers is a unique collection of analog and digital synthesizers mixed to create new cutting-edge sounds. Even and odd harmonics transition and blend the sounds. Great collection for all types of mixes. Includes 128 programs.\n\n" +
                            "Real Analog\n" +
                            "Analog Chiffer\n" +
                            "Analogo\n" +
                            "Analogic\n" +
                            "Analog Pad\n" +
                            "Analog Spread\n" +
                            "Analog Octave\n" +
                            "Kaleidoscope\n" +
                            "KaleidoComp\n" +
                            "Analog Fifths\n" +
                            "Analog Panner\n" +
                            "VeloRez\n" +
                            "Big Kaleidoscope\n" +
                            "KaleidoScape\n" +
                            "KaleidoQ\n" +
                            "Future Axiom       \n" +
                            "Wide Axiom\n" +
                            "ModWh>Shape\n" +
                            "Bender\n" +
                            "Quacker\n" +
                            "Axiom Keys\n" +
                            "Axiom Keys Q\n" +
                            "Axiom Sweep\n" +
                            "Axiom Sweep Q\n" +
                            "Axiom Pan\n" +
                            "Zool\n" +
                            "Axiom Octave\n" +
                            "Axiom Fifths\n" +
                            "Fringe Frier\n" +
                            "Fringe Frier Velo\n" +
                            "Fringe Frier Thick\n" +
                            "Screamin Syntar    \n" +
                            "Laboratory\n" +
                            "Fringe Frier Pad\n" +
                            "Krusty Ax          \n" +
                            "Straight Ahead\n" +
                            "Fringe Frier Sweep\n" +
                            "Laboratory Chaos\n" +
                            "Krusty Bass\n" +
                            "Not Straight\n" +
                            "Krusty Fringe\n" +
                            "Screamin Lab\n" +
                            "Vapors             \n" +
                            "One Vapor          \n" +
                            "Another Vapor      \n" +
                            "Double Vapors      \n" +
                            "Vapor Wash         \n" +
                            "Vaporize\n" +
                            "Vapor Fall\n" +
                            "Slow Vapors\n" +
                            "No Prisoners       \n" +
                            "Smoke Signals      \n" +
                            "High Beams         \n" +
                            "Attitude           \n" +
                            "Goth Wash          \n" +
                            "Fusion Pluck       \n" +
                            "Post-Modern Pluck\n" +
                            "No Prisoners 2\n" +
                            "No Prisoners 3\n" +
                            "Beam Bump\n" +
                            "Beam Bump Q\n" +
                            "Attitude Pad\n" +
                            "Gothic Axe\n" +
                            "Fusion Pad\n" +
                            "Fusion Pad Q\n" +
                            "Plucktion\n" +
                            "Fusion Beam\n" +
                            "Storm Blower       \n" +
                            "Smoothy            \n" +
                            "Sound Byte?        \n" +
                            "Working Buzz       \n" +
                            "Synthetic Silk     \n" +
                            "Sizzle Synth       \n" +
                            "Storm Thrower\n" +
                            "Fruit Smoothy\n" +
                            "Buzz Sweep\n" +
                            "Silk Pudding\n" +
                            "Sizzle Bass\n" +
                            "Bits & Bytes\n" +
                            "Storm Byte\n" +
                            "Smooth & Silky\n" +
                            "VMS NoiseA Tuned   \n" +
                            "VMS Vox Pad\n" +
                            "VMS NoiseB Tuned   \n" +
                            "VMS NoiseC Tuned   \n" +
                            "VMS NoiseC Vox     \n" +
                            "VMS NoiseC         \n" +
                            "VMS NoiseD Tuned   \n" +
                            "VMS Noise          \n" +
                            "VMS NoiseD-2       \n" +
                            "VMS NoiseD-3       \n" +
                            "VMS Noise E Vox    \n" +
                            "VMS NoiseE-1       \n" +
                            "VMS NoiseE-2       \n" +
                            "VMS NoiseE-2b      \n" +
                            "VMS NoiseE-3       \n" +
                            "VMS NoiseE-4       \n" +
                            "VMS Noise B\n" +
                            "VMS Square\n" +
                            "VMS Syncro Saw     \n" +
                            "VMS FM Stack       \n" +
                            "VMS FM Blend       \n" +
                            "VMS Ice Palace     \n" +
                            "VMS Tooter\n" +
                            "VMS Stack Cresc    \n" +
                            "Square Pad\n" +
                            "VMS Magic Alias    \n" +
                            "VMS Reso Magic     \n" +
                            "VMS FM Choir       \n" +
                            "VMS Mystery 1      \n" +
                            "VMS Mystery 2      \n" +
                            "VMS Mystery 1&2    \n" +
                            "Saw Pad\n" +
                            "Combo Pad\n" +
                            "VMS FM Piano\n" +
                            "VMS E-mu?          \n" +
                            "VMS Split          \n" +
                            "VMS More Mystery   \n" +
                            "VMS And More       \n" +
                            "VMS Noise 1        \n" +
                            "VMS Noise 2        \n" +
                            "VMS Tuned Noise    \n" +
                            "VMS NoiseTuned b   \n" +
                            "VMS Noise Tuned2   \n" +
                            "VMS Noise 3        \n" +
                            "VMS Tuned Noises   \n" +
                            "VMS Noise 4        \n" +
                            "VMS Noise 5        \n",
                    "http://www.soundshop.example/sfdemos/Millennium_Synths_Synthesizers.mp3", "€4.49", false, null, "Millennium Synths Synthesizers.sf2"),

            new SoundFontEntry("OB-Xa", "dsf_ob_xa", 259287434, 16, 247,
                    "The OB-Xa was designed as an enhanced OB-X, aiming to provide more features than it\ufffds main competitor, the Prophet 5. The OB-Xa had lots of bells and whistles such as chord hold, poly glide, two LFOs and a switchable 2 or 4 pole filter. Above all, the OB-Xa retains the famous Oberheim sound. The OB-Xa excels at beefy leads, lush pads and shimmering strings. Original price: $5595.00\n\n" +
                            "OB - Xa Saws\n" +
                            "OB - Xa Pulse\n" +
                            "Classic Saws\n" +
                            "Fat Pulse\n" +
                            "Saw Pulse\n" +
                            "Saws Sweep\n" +
                            "Pulse Sweep\n" +
                            "Saw Lo Pass\n" +
                            "Pulse Lo Pass\n" +
                            "Saw Filter Env\n" +
                            "Pulse Filter Env\n" +
                            "Saws Pulse Env\n" +
                            "Pulse Short\n" +
                            "Saws Short\n" +
                            "Pulse Short Filter\n" +
                            "Saws Short Filter\n",
                    "http://www.soundshop.example/sfdemos/OBX_Demo.mp3", "€1.49", false, null, "OB-Xa.SF2"),

            new SoundFontEntry("Orbiting Basses", "dsf_orbiting_basses", 1133994, 20, 1,
                    "Orbiting Basses is an essential collection of classic dance and electronica bass synths stylized for the ultimate club mix. Keep the crowd on their feet and take on the low end with these luscious bass sounds. These are original sounds from the E-MU Orbit rack synthesizer.\n\n" +
                            "Membrace\n" +
                            "Raunch\n" +
                            "Square Anim\n" +
                            "Rounder\n" +
                            "Chirp\n" +
                            "Phazy\n" +
                            "Mutha Fun\n" +
                            "Subking\n" +
                            "Juno 1\n" +
                            "Juno 2\n" +
                            "Sawzy\n" +
                            "Tee Bee 1\n" +
                            "Tee Bee 2\n" +
                            "Orbiting\n" +
                            "CZish\n" +
                            "Squinky\n" +
                            "Bottomer\n" +
                            "Housed\n" +
                            "Add Dist\n" +
                            "Lowdown\n" +
                            "Phlappy\n" +
                            "Quaked\n" +
                            "Funk Up\n" +
                            "Upwrong\n" +
                            "DB9 And\n" +
                            "Super Sub\n" +
                            "Thick Q\n" +
                            "Punch\n" +
                            "Dualrezz\n" +
                            "303 Love",
                    "http://www.soundshop.example/sfdemos/DSF_Orbiting_Basses_Demo.mp3", "€3.49", false, null, "Orbiting Basses.SF2"),

            new SoundFontEntry("Orchestral Brass", "dsf_orchestral_brass", 252352968, 23, 240,
                    "Orchestral Brass was recorded at the Benaroya Concert Hall in Seattle Washington.\n\n" +
                            "Brass Section 1\n" +
                            "Brass Section 2\n" +
                            "Brass Section 3\n" +
                            "Brass & OB - Xa\n" +
                            "Brass & Saws\n" +
                            "Brass & Tron Str\n" +
                            "Brass & Taurus\n" +
                            "Horns & Trumpets\n" +
                            "Brass & Juno\n" +
                            "Brass & Tron Wnd\n" +
                            "Trumpet & Trombone\n" +
                            "Horn & Trumpet\n" +
                            "Tuba & Taurus\n" +
                            "Brass & All Tron\n" +
                            "Brass Stack\n" +
                            "French Horn Section\n" +
                            "Trumpet Section\n" +
                            "French Horn\n" +
                            "Trumpet\n" +
                            "Trombone\n" +
                            "Tuba\n" +
                            "Trumpet Ens Maj Chd\n" +
                            "Trumpet Ens Min Chd\n",
                    "http://www.soundshop.example/sfdemos/Orchestral_Brass.mp3", "€2.99", false, null, "Orchestral Brass.SF2"),

            new SoundFontEntry("Orchestral Large Sections Strings", "dsf_orchestral_large_sections_strings", 222224274, 19, 211,
                    "Large Sections Strings offers a comprehensive collection of the finest strings meticulously recorded for the right expressiveness in each note to convey a truly realistic feel. Featuring Sections of 15 Violins, 10 Violas, 10 Celli, & 8 Basses recorded in a professional concert hall and used to create the E-MU Virtuoso Orchestral Sound Module. The sounds are fresh, yet aged to perfection, and will work great in any mix.\n\n" +
                            "Full Legato Section\n" +
                            "Full Detache\n" +
                            "Legato & Detache\n" +
                            "Large Orchestra\n" +
                            "Basses & Violas\n" +
                            "Celli & Violins\n" +
                            "Pizz Section\n" +
                            "Legato Pizz Layer\n" +
                            "Detache Short\n" +
                            "15 Violins Legato\n" +
                            "15 Violins Pizz\n" +
                            "10 Violas Legato\n" +
                            "10 Violas Detache\n" +
                            "5 Violas Pizz\n" +
                            "10 Celli Legato\n" +
                            "10 Celli Pizzicato\n" +
                            "8 Basses Legato\n" +
                            "8 Basses Detache\n" +
                            "4 Basses Pizz\n",
                    "http://www.soundshop.example/sfdemos/Orchestral_Large_Section_Strings.mp3", "€2.99", false, null, "Orchestral Large Sections Strings.SF2"),

            new SoundFontEntry("Orchestral Percussion", "dsf_orchestral_percussion", 272302058, 20, 259,
                    "Orchestral Percussion was recorded at the Benaroya Concert Hall in Seattle Washington.\n\n" +
                            "Bass Drum\n" +
                            "Snare Drum\n" +
                            "Crash Cymbals\n" +
                            "Tubular Bells mf\n" +
                            "Tubular Bells F\n" +
                            "Tubular Bells mf - f\n" +
                            "Timpani\n" +
                            "Harp\n" +
                            "Harp Glisses\n" +
                            "Batterie\n" +
                            "Celeste\n" +
                            "Xylophone\n" +
                            "Marimba\n" +
                            "Orch Bells\n" +
                            "Bass Drums\n" +
                            "Snare Drums\n" +
                            "Concert Toms\n" +
                            "Bongo Drums\n" +
                            "Piatti\n" +
                            "Bell Tree\n",
                    "http://www.soundshop.example/sfdemos/Orchestral_Percussion.mp3", "€2.49", false, null, "Orchestral Percussion.SF2"),

            new SoundFontEntry("Orchestral Small Section Strings", "dsf_orchestral_small_section_strings", 385146834, 32, 367,
                    "Small Section Strings was recorded at the Benaroya Concert Hall in Seattle Washington. This collection offers a comprehensive collection of the finest strings meticulously recorded for the right expressiveness in each note to convey a truly realistic sound.\n\n" +
                            "Sm Sections Leg\n" +
                            "Legato & Spic\n" +
                            "Sections Saws 1\n" +
                            "Sm Strings & Synth\n" +
                            "Sm Strings & Matrix\n" +
                            "Strings & Tron Strg\n" +
                            "Sm Strings & OB\n" +
                            "Strings & Tron Vce\n" +
                            "Sm Sections Pizz\n" +
                            "Sections Saws 2\n" +
                            "Strings & Juno\n" +
                            "Strings & Taurus\n" +
                            "Strings O Tronic\n" +
                            "Sm Sections Spic\n" +
                            "Legato & Pizz\n" +
                            "Legato & Synths\n" +
                            "All Tron Strg & Vce\n" +
                            "5 Violins & 5 Celli\n" +
                            "4 Basses & 5 Violas\n" +
                            "BassesCelliViolins\n" +
                            "5 Violins Legato\n" +
                            "5 Violins Pizz\n" +
                            "5 Violins Spic\n" +
                            "5 Violas Legato\n" +
                            "5 Violas Pizz\n" +
                            "5 Violas Spic\n" +
                            "10 Celli Pizzicato\n" +
                            "5 Celli Legato\n" +
                            "5 Celli Spic\n" +
                            "4 Basses Legato\n" +
                            "4 Basses Pizz\n" +
                            "4 Basses Spic\n",
                    "http://www.soundshop.example/sfdemos/Orchestral_Small_Section_Strings.mp3", "€2.99", false, null, "Orchestral Small Section Strings.SF2"),

            new SoundFontEntry("Orchestral Solo Strings", "dsf_orchestral_solo_strings", 201300728, 8, 191,
                    "Solo Strings features legato Solo Violin, Solo Viola, Solo Cello, and Solo Bass recorded in a professional concert hall and used to create the E-MU Virtuoso Orchestral Sound Module.\n\n" +
                            "String Quartet 1\n" +
                            "String Quartet 2\n" +
                            "String Quartet 3\n" +
                            "String Quartet 4\n" +
                            "Solo Violin\n" +
                            "Solo Viola\n" +
                            "Solo Cello\n" +
                            "Solo Bass\n",
                    "http://www.soundshop.example/sfdemos/Orchestral_Solo_Strings.mp3", "€2.49", false, null, "Orchestral Solo Strings.SF2"),

            new SoundFontEntry("Orchestral Winds", "dsf_orchestral_winds", 280146254, 28, 267,
                    "Orchestral Winds was recorded at the Benaroya Concert Hall in Seattle Washington\n\n" +
                            "Wind Section 1\n" +
                            "Wind Section 2\n" +
                            "Wind Section 3\n" +
                            "Clarinets&Bassoons\n" +
                            "Wind & Synths 1\n" +
                            "Wind & Synths 2\n" +
                            "Wind & Synths 3\n" +
                            "Wind & Synths 4\n" +
                            "Clarinets\n" +
                            "Bassoons\n" +
                            "Winds Tron Str\n" +
                            "Bass Clar & Oboe\n" +
                            "Eng Hn & Clarinet\n" +
                            "Wind & Taurus\n" +
                            "All Winds\n" +
                            "All Winds & Tron\n" +
                            "Wind Saws\n" +
                            "Winds Tron Wnd\n" +
                            "Contra Bssn & Flute\n" +
                            "Bass Clar & Horn\n" +
                            "Bass Clarinet\n" +
                            "Clarinet\n" +
                            "Contra Bassoon\n" +
                            "Bassoon\n" +
                            "English Horn\n" +
                            "Oboe\n" +
                            "Flute\n" +
                            "Piccolo\n",
                    "http://www.soundshop.example/sfdemos/Orchestral_Woodwinds.mp3", "€2.99", false, null, "Orchestral Winds.SF2"),

            new SoundFontEntry("Out of Africa Hollywood SFX", "dsf_out_of_africa", 10059058, 35, 9,
                    "Going to Africa can be very exciting, but capturing and bring back a piece is even better. Sound designer Sam Fielding ventured out with his recording gear to the remote jungles to bring us back this collection of animals, ambience sounds, native chants, and more. The hippos, rhinos, and monkeys are great for scaring the neighbors! Includes 35 programs.\n\n" +
                            "Out of Africa\n" +
                            "Hippo Grunt 1\n" +
                            "Hippo Grunt 2\n" +
                            "Rhino Growl\n" +
                            "Rhino Sneeze\n" +
                            "Rhino Begging\n" +
                            "Rhino Feeding\n" +
                            "Beastly Growl\n" +
                            "Monkey Scream 1\n" +
                            "Monkey Scream 2\n" +
                            "Single Bird Call\n" +
                            "Boubou Birds\n" +
                            "Bird Chirp Loop\n" +
                            "Geese\n" +
                            "Bird Ambience 1\n" +
                            "Bird Ambience 2\n" +
                            "Crickets\n" +
                            "Metal Crickets\n" +
                            "African Ambience\n" +
                            "Samples 1-5\n" +
                            "Samples 6-10\n" +
                            "Samples 11-15\n" +
                            "Samples 16-18\n" +
                            "Samples 1-5 NTP\n" +
                            "Samples 6-10 NTP\n" +
                            "Samples 11-15NTP\n" +
                            "Samples 16-18NTP\n" +
                            "6 World Chants\n" +
                            "2 Chants Of Asia\n" +
                            "Tuvan Harmonics\n" +
                            "Nagaland Drones\n" +
                            "Two Tribes\n" +
                            "Indo African\n" +
                            "Phase Dance 1 C4\n" +
                            "Phase Dance 2 C4\n",
                    "http://www.soundshop.example/sfdemos/Out_of_Africa.mp3", "€1.99", false, null, "Out of Africa Hollywood SFX.sf2"),

            new SoundFontEntry("Phatt Basses", "dsf_phat_basses", 478654, 20, 1,
                    "Phatt Basses is a collection of Hip Hop and Urban basses that add the groove to your tracks. These dynamic bass sounds have been used in numerous professional recordings. Make it fat with DSF Phatt Basses.  These are original sounds from the E-MU Planet Phatt rack synthesizer.\n\n" +
                            "All Purpose\n" +
                            "1st Bass\n" +
                            "Downeo\n" +
                            "LoDowner\n" +
                            "Sub 4 Gold\n" +
                            "Justass\n" +
                            "Lopitt\n" +
                            "Glibby\n" +
                            "Rubbernek\n" +
                            "Subber\n" +
                            "Subbin\n" +
                            "Basic\n" +
                            "Mini In It\n" +
                            "SpitSlap\n" +
                            "Slap Happy\n" +
                            "Finger-O\n" +
                            "Finger-U\n" +
                            "Release It\n" +
                            "EP Bass\n" +
                            "Ultimate\n" +
                            "Stand Up\n" +
                            "Fretless 1\n" +
                            "Fret Not\n" +
                            "Fretless 2\n" +
                            "Fretless 3\n" +
                            "Street\n" +
                            "Transformer\n" +
                            "Dope 1\n" +
                            "PhattSynBass\n" +
                            "Home",
                    "http://www.soundshop.example/sfdemos/DSF_Phatt_Basses_Demo.mp3", "€3.49", false, null, "Phatt Basses.SF2"),

            new SoundFontEntry("Prophet 10", "dsf_prophet_10", 185615632, 19, 177,
                    "Originally designed as an extra voice board in a standard-sized Prophet-5 case, the Prophet-10 was later reborn as a very large two-manual instrument\ufffdessentially two Prophet-5\ufffds in one box, married with a polyphonic sequencer. The 20 oscillator Prophet-10 is two-part multi-timbral and can produce a truly huge analog sound, properly befitting a synthesizer of this size. Original price: $7495.00\n\n" +
                            "Prophet 10 Fat Saw\n" +
                            "Prophet 10 Big\n" +
                            "Prophet 10 Choir\n" +
                            "Prophet 10 Plan\n" +
                            "Prophet 10 Electric\n" +
                            "Prophet 10 Bell Mod\n" +
                            "Prophet 10 BigBass1\n" +
                            "Prophet 10 BigBass2\n" +
                            "Prophet 10 Brass\n" +
                            "Prophet 10 Bweep\n" +
                            "Prophet 10 Duet\n" +
                            "Prophet 10 Lullaby\n" +
                            "Prophet 10 Singing\n" +
                            "Prophet 10 Saw\n" +
                            "Prophet 10 Triangle\n" +
                            "Prophet 10 Pulse\n" +
                            "Prophet 10 Bell\n" +
                            "Prophet 10 Noise\n" +
                            "Prophet 10 Noise 2\n",
                    "http://www.soundshop.example/sfdemos/Prophet_10.mp3", "€1.99", false, null, "Prophet 10.SF2"),

            new SoundFontEntry("Prophet 600", "dsf_prophet_600", 131232524, 17, 125,
                    "The Prophet 600 was a low-cost synthesizer based on the legendary Prophet-5 and was the world\ufffds first synthesizer with a MIDI interface. It had six voices and the same Curtis synthesizer chips used in the Prophet-5. The envelopes and LFO were generated by the computer, and an arpeggiator and a 400-note polyphonic sequencer were also added to sweeten the deal.\n\n" +
                            "P600 Soft Brass\n" +
                            "P600 PWM\n" +
                            "P600 Brass PWM\n" +
                            "P600 Sync\n" +
                            "P600 Swell Sync\n" +
                            "P600 Sub Bass\n" +
                            "P600 DistOrgan\n" +
                            "P600SoftBrassFifths\n" +
                            "P600 Brass Sync\n" +
                            "P600 PWM Fat Light\n" +
                            "P600 Brass Organ\n" +
                            "P600 Syncs Combined\n" +
                            "P600 Organ Sync\n" +
                            "P600 PWM Sync\n" +
                            "P600 Big Brass\n" +
                            "P600 Big PWM\n" +
                            "P600 Big Bass\n",
                    "http://www.soundshop.example/sfdemos/Prophet_600_Demo.mp3", "€1.99", false, null, "Prophet 600.SF2"),

            new SoundFontEntry("Rail, Air, & Guns SFX", "dsf_rail_air_guns", 15831478, 42, 15,
                    "\n\n" +
                            "Index White Keys\n" +
                            "Train Approach\n" +
                            "Train Depart\n" +
                            "Train Horn A\n" +
                            "Train Horn B\n" +
                            "Far Away Train\n" +
                            "Diesel Rumble\n" +
                            "Full Train Set\n" +
                            "Jet Idle\n" +
                            "Jet Taxi\n" +
                            "ChopperIdle\n" +
                            "ChopperRevUp\n" +
                            "Space Chopper\n" +
                            "Space Chopper 2\n" +
                            "Space Chopper 3\n" +
                            "Space Craft 1\n" +
                            "Space Craft 2\n" +
                            "Space Craft 3\n" +
                            "Space Craft 4\n" +
                            "Space Craft 5\n" +
                            "Jet Heli Cockpit\n" +
                            "Jet Stream\n" +
                            "Alien Heli\n" +
                            "Jet Heli Idle 1\n" +
                            "Jet Heli Idle 2\n" +
                            "Jet Heli Idle 3\n" +
                            "Jet Heli Idle 4\n" +
                            "Jet Heli Landing\n" +
                            "JetHeli Winddown\n" +
                            "Jet Heli Fly By\n" +
                            "Lazer Beam\n" +
                            "Lazer Cannon\n" +
                            "Lazer Cannon 2\n" +
                            "Gun Shot 1\n" +
                            "Gun Shot 2\n" +
                            "47mm Cannon\n" +
                            "100mm Cannon\n" +
                            "Machine Gun 1\n" +
                            "Machine Gun 2\n" +
                            "Machine Gun 3\n" +
                            "Front Line\n" +
                            "B52 Raid\n",
                    "http://www.soundshop.example/sfdemos/RailAirGunsSFX.mp3", "€1.99", false, null, "Rail, Air, & Guns SFX.SF2"),

            new SoundFontEntry("Rhodes Electric Piano", "dsf_rhodes_electric", 300455018, 13, 286,
                    "A piano teacher, Harold Rhodes initially created a tuning fork piano, the \ufffdXylette\ufffd, during WWII as a portable instrument to help rehabilitate wounded airmen. He continued to refine and develop his idea producing the \ufffdPre-Piano,\ufffd the \ufffdPiano Bass\ufffd and in 1965 the Rhodes Electric Piano was born. The innovative Rhodes piano immediately became a standard instrument in the jazz, pop, rock and R&B genres. The sound of the Rhodes is instantly recognizable and it remains a widely used instrument even to this day. Harold Rhodes continued to evolve and improve his piano in association with Fender until 1983 when production was discontinued. Original price: $1195.\n\n" +
                            "Suitcase\n" +
                            "Mello Tines\n" +
                            "Fusion EP\n" +
                            "Stage Piano\n" +
                            "Dynomax\n" +
                            "Super Lush\n" +
                            "Pretty EP\n" +
                            "Belly Tines\n" +
                            "In Yo Face\n" +
                            "Phased Piano\n" +
                            "Chorused Tines\n" +
                            "Chorused Dyno\n" +
                            "Filtered Piano\n",
                    "http://www.soundshop.example/sfdemos/Rhodes_Demo.mp3", "€2.99", false, null, "Rhodes Electric Piano.SF2"),

            new SoundFontEntry("Saint Thomas Hollywood SFX", "dsf_saint_thomas_sfx", 45292586, 41, 43,
                    "This collection of effects was recorded in the Saint Thomas Cathedral capturing the incredible ambience created by such a large room. Footsteps, rope whirls, and dragging metal are a few of the fun sounds that can be transposed and filtered opening possibilities beyond your wildest dreams. Take a door slam and turn it into a thundering earthquake or a whirling rope into a space ship!\n\n" +
                            "All Effects\n" +
                            "Barrel\n" +
                            "Big Bang\n" +
                            "Big Crash\n" +
                            "Broken Glass\n" +
                            "Can 1\n" +
                            "Can 2\n" +
                            "Can 3\n" +
                            "Chair Slam 1\n" +
                            "Chair Slam 2\n" +
                            "Choas\n" +
                            "Coinage\n" +
                            "Door Hit\n" +
                            "Door Slam\n" +
                            "Drinking Glass\n" +
                            "Metal Drag\n" +
                            "Metal Hit\n" +
                            "Mic Stand Base\n" +
                            "Mondo Bang\n" +
                            "Paper Bag\n" +
                            "Plastic Case\n" +
                            "Really Big Bang\n" +
                            "Rockin Lid\n" +
                            "Rolling Glass\n" +
                            "Rope Slap\n" +
                            "Running Long\n" +
                            "Running Short\n" +
                            "Single Hit\n" +
                            "Spinning Glass 1\n" +
                            "Spinning Glass 2\n" +
                            "Strike\n" +
                            "Trash Can\n" +
                            "Whirling Rope 1\n" +
                            "Whirling Rope 2\n" +
                            "Womans Footsteps\n" +
                            "Shed Door\n" +
                            "Bass Drum\n" +
                            "Light Snare\n" +
                            "Snare Hit\n" +
                            "Cymbal\n" +
                            "Bigger Bang\n",
                    "http://www.soundshop.example/sfdemos/SFX_St_Thomas.mp3", "€1.99", false, null, "Saint Thomas Hollywood SFX.SF2"),

            new SoundFontEntry("Steinway Grand Piano", "dsf_steinway_grand_piano", 213015440, 1, 203,
                    "This beautiful Steinway Model L Grand piano was recorded at Whip Records in Berkeley, California. Using Neumann U67 microphones and high quality preamps, multiple layers were recorded at 24-bit resolution. Each sample was reviewed, and the best were assembled to create this amazing grand piano. As a result of this process, the samples are perfectly matched, sound great, and are free of artifacts. This natural sounding piano will work in any mix.\n\n" +
                            "Steinway Grand Piano",
                    "http://www.soundshop.example/sfdemos/Steinway_Grand.mp3", "€2.99", false, null, "Steinway Grand Piano.SF2"),

            new SoundFontEntry("Taurus Bass Pedals", "dsf_taurus_bass_pedals", 183412598, 6, 174,
                    "The Moog Taurus Pedal Synthesizer was popular with rock bass players to create fat synth bass lines. The Taurus is a specialized monophonic bass synthesizer using two audio oscillators with glide, two contour generators, and a VCA, coupled with the famous Moog low pass filter. Each pedal was recorded through high quality convertors and programmed to match the original.\n\n" +
                            "Taurus Bass\n" +
                            "Taurus Classic 1\n" +
                            "Taurus Classic 2\n" +
                            "Taurus Classic 3\n" +
                            "Taurus Warm Bass\n" +
                            "Taurus Classic Comb\n",
                    "http://www.soundshop.example/sfdemos/Taurus_Bass_Pedals.mp3", "€2.49", false, null, "Taurus Bass Pedals.SF2"),

            new SoundFontEntry("TB303", "dsf_tb_303", 9035008, 27, 9,
                    "The TB303 (Transistor Bass) was introduced in the early 1982's by Roland as a companion to the TR606 Drumatix. The TB303 sold well in its three years of production, but it didn\ufffdt become a cult item until years later. Acid-House music producers discovered that its nasty, high resonance filter sound could cut through any mix like an electric knife. These little bass boxes are still in high demand and often command prices as high as $800.00! Original price: $395.00\n\n" +
                            "TB303 Saw\n" +
                            "TB303 Solid Saw\n" +
                            "TB303 Saw Reso 1\n" +
                            "TB303 Saw Reso 2\n" +
                            "TB303 Normal Square\n" +
                            "TB303 Vari Square\n" +
                            "TB303 Square Reso 1\n" +
                            "TB303 Square Reso 2\n" +
                            "TB303 Solid Square\n" +
                            "TB303 Sweeper Sqr S\n" +
                            "TB303 Sweeper Again\n" +
                            "TB303 Beefy Sweeper\n" +
                            "TB303 Phasy Sweeper\n" +
                            "TB303 Twisted Saw\n" +
                            "TB303 Saw Solo\n" +
                            "TB303 Solid Saw 2\n" +
                            "TB303 Saw Reso 3\n" +
                            "TB303 Saw Reso 4\n" +
                            "TB303 Normal Square\n" +
                            "TB303 Vari Square 2\n" +
                            "TB303 Square Reso 1\n" +
                            "TB303 Square Reso 2\n" +
                            "TB303 Solid Square\n" +
                            "TB303 Sweeper Sqr\n" +
                            "TB303 Sweeper Repeat\n" +
                            "TB303 Beefy Sweeper\n" +
                            "TB303 Phasy Sweeper\n",
                    "http://www.soundshop.example/sfdemos/TB-303.mp3", "€1.99", false, null, "TB303.SF2"),

            new SoundFontEntry("World Instruments", "dsf_world_instruments", 10551346, 20, 10,
                    "This collection of instruments from around the world will give your sound that worldly feel. Included are African Melodic & Percussion, Chinese and Indian instruments, and many more. Spice up your sound with DSF World Instruments.  These are original sounds from the E-MU Planet Earth synthesizer.\n\n" +
                            "African Drums & Percussion\n" +
                            "Kalimbas/Thumb Piano\n" +
                            "Clay Tones\n" +
                            "Djembe/Ashiko/Talki\n" +
                            "Udu/Ghatham/Tube\n" +
                            "Balifon Natural\n" +
                            "Super Bans\n" +
                            "Gaohachet\n" +
                            "Express Oh\n" +
                            "Brazidiz\n" +
                            "Dream Mallets\n" +
                            "No Age\n" +
                            "World Harp\n" +
                            "Mute\n" +
                            "Steel Drum\n" +
                            "Bottlerina\n" +
                            "Udu/Kim Kim\n" +
                            "Okamia\n" +
                            "Balifon Chromatic\n" +
                            "Celtic Harp\n",
                    "http://www.soundshop.example/sfdemos/DSF_World_Instruments_Demo.mp3", "€3.49", false, null, "World Instruments.SF2"),

            new SoundFontEntry("Wurlitzer Electric Piano", "dsf_wurlitzer", 197174728, 9, 188,
                    "Ben F. Meissner patented his stringless piano design in 1932. Mr. Meissner sold his design to the Everett Piano Company who further developed his ideas and later resold their improved design to the Wurlitzer Organ Company. The Wurlitzer electric piano utilized felt covered hammers which struck metallic reeds. (The reeds are tuned with blobs of solder and a file.) A magnetic pickup system converted the tone into electric energy and a small amplifier drove the built in speakers on the front of the piano. The Wurlitzer piano sounds very different from the Rhodes piano and has enjoyed great success, especially during the 1960s and 1970s. The Wurlitzer piano can be heard on Ray Charles\ufffd classic \ufffdWhat I'd Say\ufffd recorded in 1959. Supertramp, Steely Dan and Little Feat also made extensive use of the classic Wurlitzer sound in their many great recordings. Original price: approx. $995.00\n\n" +
                            "Wurlitzer Classic 1\n" +
                            "Wurlitzer Classic 2\n" +
                            "Wurlitzer Smooth\n" +
                            "Wurlitzer Hard\n" +
                            "Wurly Full Stereo\n" +
                            "Wurly Hard Stereo\n" +
                            "Wurlitzer Med 1\n" +
                            "Wurlitzer Med 2\n" +
                            "Wurlitzer Bright\n",
                    "http://www.soundshop.example/sfdemos/Wurlitzer_EP.mp3", "€1.99", false, null, "Wurlitzer Electric Piano.SF2"),

            new SoundFontEntry("Xtreme Synths", "dsf_xtreme_synths", 3963366, 10, 4,
                    "Xtreme Synths are designed to give your sound the cutting edge and push your tracks out front. Sharp leads, dramatic pads, and edgy waveforms are ready to take your command. Xtreme Synths will make your sound extreme!  These are original sounds from the E-MU Xtreme Lead rack synthesizer.\n\n" +
                            "Robo Trace\n" +
                            "Boogy Synth\n" +
                            "ORION\n" +
                            "BoXT\n" +
                            "Raverotic\n" +
                            "Octivate\n" +
                            "Strings Box\n" +
                            "More Cheez\n" +
                            "Drama\n" +
                            "Solace\n" +
                            "Trashy\n" +
                            "Mercy\n" +
                            "Wading\n" +
                            "On The Run\n" +
                            "Byg Stryngs\n" +
                            "Silkness\n" +
                            "Luscious\n" +
                            "BACKDRAFT\n" +
                            "HoverCraft\n" +
                            "MaMMoTH",
                    "http://www.soundshop.example/sfdemos/DSF_Xtreme_Synths_Demo.mp3", "€3.49", false, null, "Xtreme Synths.SF2"),

            new SoundFontEntry("Yamaha CP-70", "dsf_yamaha_cp70", 347713310, 11, 331,
                    "The Yamaha CP-70 Electric Grand Piano was introduced in the mid-70's and produced until the mid-80's and during that time was the standard touring piano used by just about every major artist and group. The CP-70 is described as a portable electric grand piano. It is covered in black Tolex and comes apart in two separate pieces that weigh well over 100 pounds each. The CP-70 has hammers and strings just like a normal piano, and a piezoelectric pick-up system that converts the string vibration into an audio signal. The CP-70 has a warm, smooth sustain and is not as percussive as a grand piano. The lowest octave bass strings are shorter than normal and this octave doesn\ufffdt quite sound like a full sized piano. But this portable piano has a character all its own. Original price: $4000.00\n\n" +
                            "CP - 70 Classic\n" +
                            "CP - 70 Dynamic 1\n" +
                            "CP - 70 Dynamic 2\n" +
                            "CP - 70 Tight\n" +
                            "CP - 70 Bright\n" +
                            "CP - 70 Classic 2\n" +
                            "CP - 70 Stereo\n" +
                            "CP - 70 Honky Tonk\n" +
                            "CP - 70 Soft Layer\n" +
                            "CP - 70 Medium Layer\n" +
                            "CP - 70 Hard Layer\n",
                    "http://www.soundshop.example/sfdemos/Yamaha_CP_70.mp3", "€1.99", false, null, "Yamaha CP-70.SF2"),

            new SoundFontEntry("Funk Drum Kit", "dsf_funk_kit", 3618536, 1, 4,
                    "This drum kit is recorded in a professional studio. It was meticulously recorded through a complete range of playable velocities using 16 microphones, tube preamps and pristine 24-bit ADCs. The close and overhead samples were then mixed for each individual drum for optimal punch and room ambience. The kit is comprised of up to six layers for unmatched realism. Additional post processing has not been added allowing users full control of the final mix. The result is real drums in real rooms played by real drummers!\n\n" +
                            "Microphone setup:\n\n" +
                            "Kick - Shure Beta 52 & AKG D112\n" +
                            "Snare Top - Shure SM57\n" +
                            "Snare Bottom - Beyer M88\n" +
                            "Hi Hats - Shure SM81\n" +
                            "Tom 1 - Sennheiser421\n" +
                            "Tom 2 - Sennheiser421\n" +
                            "Tom 3 - Sennheiser421\n" +
                            "Tom 4 - Sennheiser421\n" +
                            "Tom 5 - Sennheiser421\n" +
                            "Room - Bruel & Kjaer 4003\n" +
                            "Overheads 1 - Neumann U87\n" +
                            "Overheads 2 \ufffd LOMO 19A9",
                    "http://www.soundshop.example/sfdemos/Demos_Drum_Kits_Funk_Kit.mp3", "€3.49", false, null, "Funk Drum Kit.SF2"),

            new SoundFontEntry("Jazz Drum Kit", "dsf_jazz_kit", 10702624, 1, 10,
                    "This drum kit is recorded in a professional studio. It was meticulously recorded through a complete range of playable velocities using 16 microphones, tube preamps and pristine 24-bit ADCs. The close and overhead samples were then mixed for each individual drum for optimal punch and room ambience. The kit is comprised of up to six layers for unmatched realism. Additional post processing has not been added allowing users full control of the final mix. The result is real drums in real rooms played by real drummers!\n\n" +
                            "Microphone setup:\n\n" +
                            "Kick - Shure Beta 52 & AKG D112\n" +
                            "Snare Top - Shure SM57\n" +
                            "Snare Bottom - Beyer M88\n" +
                            "Hi Hats - Shure SM81\n" +
                            "Tom 1 - Sennheiser421\n" +
                            "Tom 2 - Sennheiser421\n" +
                            "Tom 3 - Sennheiser421\n" +
                            "Tom 4 - Sennheiser421\n" +
                            "Tom 5 - Sennheiser421\n" +
                            "Room - Bruel & Kjaer 4003\n" +
                            "Overheads 1 - Neumann U87\n" +
                            "Overheads 2 \ufffd LOMO 19A9",
                    "", "€3.49", false, null, "Jazz Drum Kit.SF2"),

            new SoundFontEntry("Ludwig Drum Kit", "dsf_ludwig_kit", 8144004, 1, 8,
                    "This Ludwig drum kit is recorded in a professional studio. It was meticulously recorded through a complete range of playable velocities using 16 microphones, tube preamps and pristine 24-bit ADCs. The close and overhead samples were then mixed for each individual drum for optimal punch and room ambience. The kit is comprised of up to six layers for unmatched realism. Additional post processing has not been added allowing users full control of the final mix. The result is real drums in real rooms played by real drummers!\n\n" +
                            "Microphone setup:\n\n" +
                            "Kick - Shure Beta 52 & AKG D112\n" +
                            "Snare Top - Shure SM57\n" +
                            "Snare Bottom - Beyer M88\n" +
                            "Hi Hats - Shure SM81\n" +
                            "Tom 1 - Sennheiser421\n" +
                            "Tom 2 - Sennheiser421\n" +
                            "Tom 3 - Sennheiser421\n" +
                            "Tom 4 - Sennheiser421\n" +
                            "Tom 5 - Sennheiser421\n" +
                            "Room - Bruel & Kjaer 4003\n" +
                            "Overheads 1 - Neumann U87\n" +
                            "Overheads 2 \ufffd LOMO 19A9",
                    "http://www.soundshop.example/sfdemos/Demos_Drum_Kits_Ludwig_Kit.mp3", "€3.49", false, null, "Ludwig Drum Kit.SF2"),

            new SoundFontEntry("Modern Drum Kit", "dsf_modern_drum_kit", 116211548, 30, 110,
                    "Modern Kit was meticulously recorded through a complete range of playable velocities using 16 microphones, tube pre amps and pristine 24-bit ADCs. The close and overhead Microphones were then mixed for each individual drum for optimal punch and room ambiance. Each kit is comprised of up to six layers for unmatched realism. Additional post processing has not been added allowing users full control of the final mix. The result is real drums in real rooms played by real drummers.\n\n" +
                            "Modern Kit\n" +
                            "Modern Kit Panned\n" +
                            "Modern Kit Pan&GM\n" +
                            "Modern Punch\n" +
                            "Modern Punchier\n" +
                            "Modern BOOM!\n" +
                            "Modern BOOMier!\n" +
                            "GM Percussion\n" +
                            "Modern Kick 1\n" +
                            "Modern Kick 2\n" +
                            "Modern Sidestick\n" +
                            "Modern Snare 1\n" +
                            "Modern Snare Flam\n" +
                            "Modern Snare 2\n" +
                            "Modern Low Tom 2\n" +
                            "Modern Closed Hihat\n" +
                            "Modern Low Tom 1\n" +
                            "Modern Pedal Hihat\n" +
                            "Modern Mid Tom 2\n" +
                            "Modern Open Hihat\n" +
                            "Modern Mid Tom 1\n" +
                            "Modern High Tom 2\n" +
                            "Modern Crash Cymbal\n" +
                            "Modern High Tom 1\n" +
                            "Modern Ride Cymbal \n" +
                            "Modern Chinese Cymb\n" +
                            "Modern Ride Bell\n" +
                            "Modern Splash Cymba\n" +
                            "Modern Crash Cymbal\n" +
                            "Modern Ride Cymbal \n",
                    "http://www.soundshop.example/sfdemos/Modern_Kit.mp3", "€3.49", false, null, "Modern Drum Kit.sf2"),

            new SoundFontEntry("Recording Drum Kit", "dsf_recording_kit", 137468408, 30, 131,
                    "Recording Kit was meticulously recorded through a complete range of playable velocities using 16 microphones, tube pre amps and pristine 24-bit ADCs. The close and overhead Microphones were then mixed for each individual drum for optimal punch and room ambiance. Each kit is comprised of up to six layers for unmatched realism. Additional post processing has not been added allowing users full control of the final mix. The result is real drums in real rooms played by real drummers.\n\n" +
                            "Recording Kit\n" +
                            "RecordingKitPan\n" +
                            "RecordingKitPan&GM\n" +
                            "Recording Snap 1\n" +
                            "Recording Snap 2\n" +
                            "Recording Bump\n" +
                            "Recording Squishy\n" +
                            "GM Percussion\n" +
                            "Recording Kick 1\n" +
                            "Recording Kick 2\n" +
                            "Recording Sidestick\n" +
                            "Recording Snare 1\n" +
                            "Recording Sidestick\n" +
                            "Recording Snare 2\n" +
                            "Recording Low Tom 2\n" +
                            "Recording Closed Hi\n" +
                            "Recording Low Tom 1\n" +
                            "Recording Pedal Hi-\n" +
                            "Recording Mid Tom 2\n" +
                            "Recording Open Hi-h\n" +
                            "Recording Mid Tom 1\n" +
                            "Recording High Tom \n" +
                            "Recording Crash Cym\n" +
                            "Recording High Tom \n" +
                            "Recording Ride Cymb\n" +
                            "Recording Chinese C\n" +
                            "Recording Ride Bell\n" +
                            "Recording Splash Cy\n" +
                            "Recording Crash Cym\n" +
                            "Recording Ride Cymb\n",
                    "http://www.soundshop.example/sfdemos/Recording_Kit.mp3", "€3.49", false, null, "Recording Drum Kit.sf2"),

            new SoundFontEntry("Rock Drum Kit", "dsf_rock_kit", 8635150, 1, 8,
                    "This drum kit is recorded in a professional studio. It was meticulously recorded through a complete range of playable velocities using 16 microphones, tube preamps and pristine 24-bit ADCs. The close and overhead samples were then mixed for each individual drum for optimal punch and room ambience. The kit is comprised of up to six layers for unmatched realism. Additional post processing has not been added allowing users full control of the final mix. The result is real drums in real rooms played by real drummers!\n\n" +
                            "Microphone setup:\n\n" +
                            "Kick - Shure Beta 52 & AKG D112\n" +
                            "Snare Top - Shure SM57\n" +
                            "Snare Bottom - Beyer M88\n" +
                            "Hi Hats - Shure SM81\n" +
                            "Tom 1 - Sennheiser421\n" +
                            "Tom 2 - Sennheiser421\n" +
                            "Tom 3 - Sennheiser421\n" +
                            "Tom 4 - Sennheiser421\n" +
                            "Tom 5 - Sennheiser421\n" +
                            "Room - Bruel & Kjaer 4003\n" +
                            "Overheads 1 - Neumann U87\n" +
                            "Overheads 2 \ufffd LOMO 19A9",
                    "http://www.soundshop.example/sfdemos/Demos_Drum_Kits_Rock_Kit.mp3", "€3.49", false, null, "Rock Drum Kit.SF2"),

            new SoundFontEntry("SP1200 DJ's Tool Kit", "dsf_sp1200_dj_kit", 22448676, 128, 21,
                    "The SP-1200 was the drum machine & sampler combo of legendary status among old school rap and hip-hop artists from the eighties and nineties. It has limited sampling specs: 22 kHz and 12-bit resolution. However, the dirtiness of that sound is great for hip hop and house music. They say it sounds like \u201cold vinyl\u201d\u2026 Although this machine was originally released in 1988, E-mu has reissued them again and again due to popular demand. They continued producing them until they ran out of the SSM filter chips around 1998. The SP1200 has been used by Roni Size, Todd Terry, Freddy Fresh, Daft Punk, Phil Collins, and The Prodigy.\n\n" +
                            "All SP1200   1     \n" +
                            "All SP1200   2     \n" +
                            "All SP1200   3     \n" +
                            "All SP1200   4     \n" +
                            "All SP1200   5     \n" +
                            "All SP1200   6     \n" +
                            "SP Kit             \n" +
                            "SP GM Kit          \n" +
                            "SP Kick 1          \n" +
                            "SP Kick 2          \n" +
                            "SP Kick 3          \n" +
                            "SP Kick 4          \n" +
                            "SP Kick 5          \n" +
                            "SP Kick 6          \n" +
                            "SP Kick 7          \n" +
                            "SP Kick 8          \n" +
                            "SP Kick 9          \n" +
                            "SP Kick 10         \n" +
                            "SP Kick 11         \n" +
                            "SP Kick 12         \n" +
                            "SP Kick 13         \n" +
                            "SP Kick 14         \n" +
                            "SP Kick 15         \n" +
                            "SP Kick 16         \n" +
                            "SP Kick 17         \n" +
                            "SP Kick 18         \n" +
                            "SP Kick 19         \n" +
                            "SP Kick 20         \n" +
                            "SP Kick 21         \n" +
                            "SP Kick 22         \n" +
                            "SP Kick 23         \n" +
                            "SP Kick 24         \n" +
                            "SP Kick 25         \n" +
                            "SP Kick 26         \n" +
                            "SP Kick 27         \n" +
                            "SP Kick 28         \n" +
                            "SP Kick 29         \n" +
                            "SP Kick 30         \n" +
                            "SP Kick 31         \n" +
                            "SP Kick 32         \n" +
                            "SP Kick 33         \n" +
                            "SP Kick 34         \n" +
                            "SP Kick 35         \n" +
                            "SP Kick 36         \n" +
                            "SP Kick 37         \n" +
                            "SP Kick 38         \n" +
                            "SP Kick 39         \n" +
                            "SP Kick 40         \n" +
                            "SP Kick 41         \n" +
                            "SP Kick 42         \n" +
                            "SP Kick 43         \n" +
                            "SP Kick 44         \n" +
                            "SP Kick 45         \n" +
                            "SP Kick 46         \n" +
                            "SP Kick 47         \n" +
                            "SP Kick 48         \n" +
                            "SP Kick 49         \n" +
                            "SP Kick 50         \n" +
                            "SP Kick 51         \n" +
                            "SP Kick 52         \n" +
                            "SP Kick 53         \n" +
                            "SP Kick 54         \n" +
                            "SP Kick 55         \n" +
                            "SP Kick 56         \n" +
                            "SP Kick 57         \n" +
                            "SP Kick 58         \n" +
                            "SP Snare 1         \n" +
                            "SP Snare 2         \n" +
                            "SP Snare 3         \n" +
                            "SP Snare 4         \n" +
                            "SP Snare 5         \n" +
                            "SP Snare 6         \n" +
                            "SP Snare 7         \n" +
                            "SP Snare 8         \n" +
                            "SP Snare 9         \n" +
                            "SP Snare 10        \n" +
                            "SP Snare 11        \n" +
                            "SP Snare 12        \n" +
                            "SP Snare 13        \n" +
                            "SP Snare 14        \n" +
                            "SP Snare 15        \n" +
                            "SP Snare 16        \n" +
                            "SP Snare 17        \n" +
                            "SP Snare 18        \n" +
                            "SP Snare 19        \n" +
                            "SP Snare 20        \n" +
                            "SP Snare 21        \n" +
                            "SP Snare 22        \n" +
                            "SP Snare 23        \n" +
                            "SP Snare 24        \n" +
                            "SP Snare 25        \n" +
                            "SP Snare 26        \n" +
                            "SP Snare 27        \n" +
                            "SP Snare 28        \n" +
                            "SP Snare 29        \n" +
                            "SP Snare 30        \n" +
                            "SP Snare 31        \n" +
                            "SP Snare 32        \n" +
                            "SP Snare 33        \n" +
                            "SP Snare 34        \n" +
                            "SP Snare 35        \n" +
                            "SP Snare 36        \n" +
                            "SP Snare 37        \n" +
                            "SP Snare 38        \n" +
                            "SP Snare 39        \n" +
                            "SP Snare 40        \n" +
                            "SP Snare 41        \n" +
                            "SP Snare 42        \n" +
                            "SP Snare 43        \n" +
                            "SP Snare 44        \n" +
                            "SP Snare 45        \n" +
                            "SP Snare 46        \n" +
                            "SP Snare 47        \n" +
                            "SP Snare 48        \n" +
                            "SP Snare 49        \n" +
                            "SP Snare 50        \n" +
                            "SP Snare 51        \n" +
                            "SP Snare 52        \n" +
                            "SP Snare 53        \n" +
                            "SP Snare 54        \n" +
                            "SP Snare 55        \n" +
                            "SP Snare 56        \n" +
                            "SP Snare 57        \n" +
                            "SP Snare 58        \n" +
                            "SP Snare 59        \n" +
                            "SP Snare 60        \n" +
                            "SP Thunk Hi        \n" +
                            "SP Thunk Mid       \n" ,
                    "http://www.soundshop.example/sfdemos/SP1200DJsToolKit.mp3", "€3.49", false, null, "SP1200 DJ's Tool Kit.SF2"),

            new SoundFontEntry("Studio Drum Kit", "dsf_studio_kit", 11588040, 1, 11,
                    "This drum kit is recorded in a professional studio. It was meticulously recorded through a complete range of playable velocities using 16 microphones, tube preamps and pristine 24-bit ADCs. The close and overhead samples were then mixed for each individual drum for optimal punch and room ambience. The kit is comprised of up to six layers for unmatched realism. Additional post processing has not been added allowing users full control of the final mix. The result is real drums in real rooms played by real drummers!\n\n" +
                            "Microphone setup:\n\n" +
                            "Kick - Shure Beta 52 & AKG D112\n" +
                            "Snare Top - Shure SM57\n" +
                            "Snare Bottom - Beyer M88\n" +
                            "Hi Hats - Shure SM81\n" +
                            "Tom 1 - Sennheiser421\n" +
                            "Tom 2 - Sennheiser421\n" +
                            "Tom 3 - Sennheiser421\n" +
                            "Tom 4 - Sennheiser421\n" +
                            "Tom 5 - Sennheiser421\n" +
                            "Room - Bruel & Kjaer 4003\n" +
                            "Overheads 1 - Neumann U87\n" +
                            "Overheads 2 \ufffd LOMO 19A9",
                    "http://www.soundshop.example/sfdemos/Demos_Drum_Kits_Studio_Kit.mp3", "€3.49", false, null, "Studio Drum Kit.SF2"),

    };

    private static SoundFontShop instance = null;

    List<String> ownedIds = new ArrayList<String>();

    private SoundFontShop() {
        ownedIds.add("dsf_elka_rhapsody");
    }

    public static SoundFontShop getInstance() {
        if (instance == null)
            instance = new SoundFontShop();
        return instance;
    }

    View dialogView;

    int selectedIndex = -1;

    final void show3(final Task task) {
        if (AE5MobileActivity.m_activity != null) {
            try {
                LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
                dialogView = inflater.inflate(LayoutIds.J, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
                builder.setTitle("Soundfont shop");
                builder.setView(dialogView);

                final AlertDialog dialog = builder.create();
                // get access to the window
                ColorDrawable backColor = new ColorDrawable(0xFF000000);
                backColor.setAlpha(0xFF);
                dialog.getWindow().setBackgroundDrawable(backColor);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

                populateTable(dialogView);
                Button buttonPreview = (Button) dialogView.findViewById(ViewIds.bf);
                Button buttonDownload = (Button) dialogView.findViewById(ViewIds.bm);
                buttonDownload.setEnabled(false);
                buttonPreview.setEnabled(false);

                buttonPreview.setOnClickListener(new DemoButtonClickListener(this, buttonPreview));
                buttonDownload.setOnClickListener(new SoundFontClickListener(this));

                dialog.setOnCancelListener(new ShopDialogCancelListener(this, dialog, task));

                dialog.show();

                // Set width of dialog
                DisplayMetrics metrics = new DisplayMetrics();
                AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());
                // Set horizontal margin to 0.05 times the width
                params.width = (int) (metrics.widthPixels * 0.95);
                dialog.getWindow().setAttributes(params);

                // Refresh the shop contents
                refresh(true);
            } catch (Exception ex) {
                MiscGui.ShowException("in show() soundfont shop", ex, true);
            }
        }
    }

    Map<String, String> prices = new HashMap<>();

    void refresh(boolean showPrices) {
        SoundFontListLoader soundFontListLoader = new SoundFontListLoader(this, showPrices);
        AppHolder.host.queryOwnedSkus(soundFontListLoader);
    }

    DownloadCompleteListener callback = new RefreshCallback(this);

    protected final void buy() {
        if (selectedIndex >= 0 && selectedIndex < catalog.length) {
            ComponentHost host = AppHolder.host;

            if (catalog[selectedIndex].isPack) {
                boolean ownsSomePacks = false;
                String message = AE5MobileActivity.m_activity.getString(StringIds.eU);
                for (String entryId : catalog[selectedIndex].packIds) {
                    if (ownedIds.contains(entryId)) {
                        message += findById(entryId).name;
                        message += "\n";
                        ownsSomePacks = true;
                    }
                }
                if (ownsSomePacks) {
                    message += AE5MobileActivity.m_activity.getString(StringIds.iD);
                    MiscGui.askQuestion(AE5MobileActivity.m_activity, message, AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok), AE5MobileActivity.m_activity.getResources().getString(android.R.string.cancel), new SoundFontShopCallback(this));
                } else {
                    AppHolder.host.startPurchase(AE5MobileActivity.m_activity, catalog[selectedIndex].id);
                }
            } else {
                AppHolder.host.startPurchase(AE5MobileActivity.m_activity, catalog[selectedIndex].id);
            }
        } else
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.hR));
    }

    void populateTable(final View dialogView2) {
        // Populate the rows in the Table
        TableLayout messageMenuTable = (TableLayout) dialogView2.findViewById(ViewIds.bE);
        messageMenuTable.removeAllViews();

        for (int i = 0; i < catalog.length; i++) {
            final SoundFontEntry entry = catalog[i];
            TableRow tr = new TableRow(AE5MobileActivity.m_activity);
            tr.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            TextView tv = new TextView(AE5MobileActivity.m_activity);
            tv.setText(entry.name);
            tv.setTextSize(26);
            tv.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            if (!isOwned(entry))
                tv.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(DrawableIds.l));
            else
                tv.setTextColor(Color.WHITE);

            tv.setBackgroundResource(DrawableIds.bE);

            tr.addView(tv);

            messageMenuTable.addView(tr, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            tr.setOnClickListener(new TableRowClickListener(this, dialogView2));
        }

    }

    // Highlights the clicked row and shows the description of its entry
    void selectRow(View v, TableRow row) {
        TableLayout messageMenuTable = (TableLayout) v.findViewById(ViewIds.bE);
        for (int i = 0; i < messageMenuTable.getChildCount(); i++) {
            ((TextView) ((TableRow) messageMenuTable.getChildAt(i)).getChildAt(0)).setSelected(false);
        }
        if (row != null) {
            ((TextView) row.getChildAt(0)).setSelected(true);
        }
        selectedIndex = messageMenuTable.indexOfChild(row);
        fillDescription(v);
    }

    void fillDescription(View v) {
        try {
            if (selectedIndex < 0)
                return;

            TextView tvd = (TextView) v.findViewById(ViewIds.V);
            String descriptionText = catalog[selectedIndex].name;
            if (!catalog[selectedIndex].isPack)
                descriptionText += " from Digital Sound Factory\n\n";
            else
                descriptionText += "\n\n";

            if (prices.containsKey(catalog[selectedIndex].id))
                descriptionText += "Price: " + prices.get(catalog[selectedIndex].id);
            else {
                if (catalog[selectedIndex].price.startsWith("Free"))
                    descriptionText += "Price: " + catalog[selectedIndex].price;
                else
                    descriptionText += "Price: " + catalog[selectedIndex].price + " ex. VAT where applicable";
            }
            descriptionText += "\n";
            if (catalog[selectedIndex].isPack)
                descriptionText += catalog[selectedIndex].count + " packs - " + catalog[selectedIndex].sizeMb + " MB\n\n";
            else
                descriptionText += catalog[selectedIndex].count + " Presets - " + catalog[selectedIndex].sizeMb + " MB\n\n";

            descriptionText += catalog[selectedIndex].description;
            tvd.setText(descriptionText);

            Button buttonDownload = (Button) v.findViewById(ViewIds.bm);
            buttonDownload.setText(StringIds.iO);
            buttonDownload.setEnabled(true);
            if (buttonDownload != null) {
                if (isInstalled(catalog[selectedIndex]))
                    buttonDownload.setEnabled(false);
                else if (isOwned(catalog[selectedIndex])) {
                    buttonDownload.setText("Download");
                    buttonDownload.invalidate();
                }
            }

            Button buttonDemo = (Button) dialogView.findViewById(ViewIds.bf);
            if (buttonDemo != null) {
                buttonDemo.setEnabled(true);
                if (selectedIndex >= 0 && selectedIndex < catalog.length) {
                    if (catalog[selectedIndex].previewUrl.length() == 0)
                        if (previewPlayer == null || (previewPlayer != null && !previewPlayer.isPlaying()))
                            buttonDemo.setEnabled(false);
                }
            }

        } catch (Exception ex) {
            MiscGui.ShowException("in fillDescription", ex, true);
        }
    }

    MediaPlayer previewPlayer = null;

    boolean isOwned(SoundFontEntry soundFontEntry) {
        if (ownedIds != null) {
            for (int i = 0; i < ownedIds.size(); i++) {
                if (soundFontEntry.id.contentEquals(ownedIds.get(i)))
                    return true;

                for (int j = 0; j < catalog.length; j++) {
                    if (catalog[j].isPack && catalog[j].id.contentEquals(ownedIds.get(i))) {
                        for (String id : catalog[j].packIds) {
                            if (soundFontEntry.id.contentEquals(id))
                                return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static boolean isInstalled(SoundFontEntry entry) {
        // let's see if we already have this file
        SampleImporter importer = SampleImporter.getInstance();
        ArrayList<String> existingSoundFonts = importer.listSoundFontFiles((File) null);

        if (!entry.isPack) {
            for (int j = 0; j < existingSoundFonts.size(); j++) {
                if (entry.fileName.contentEquals(Misc.getFileName(existingSoundFonts.get(j))))
                    return true;
            }
            return false;
        } else {
            for (String soundFontId : entry.packIds) {
                SoundFontEntry e = findById(soundFontId);
                if (e != null) {
                    boolean presentInString = false;
                    for (String existingSF : existingSoundFonts) {
                        if (e.fileName.contentEquals(Misc.getFileName(existingSF))) {
                            presentInString = true;
                            break;
                        }
                    }
                    if (!presentInString)
                    {
                        return false;
                    }

                } else {
                    Log.e("SoundShop", "Error in isSoundFontPresent");
                    return false;
                }
            }
            return true;
        }
    }

    public final void download(final String fileName) {
        // Search in our catalog
        for (int idx = 0; idx < catalog.length; idx++) {
            if (fileName.contentEquals(catalog[idx].id)) {
                // Let's first see if there's enough space!
                File sfPath = SampleImporter.getSoundFontsDirectory(AE5MobileActivity.m_activity);
                if (sfPath != null && sfPath.exists()) {
                    StatFs stat = new StatFs(sfPath.getPath());
                    long spaceAvailable;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        long blockSize = stat.getBlockSizeLong();
                        long availableBlocks = stat.getAvailableBlocksLong();
                        spaceAvailable = blockSize * availableBlocks;
                    } else {
                        long blockSize = stat.getBlockSize();
                        long availableBlocks = stat.getAvailableBlocks();
                        spaceAvailable = blockSize * availableBlocks;
                    }

                    if (spaceAvailable > catalog[idx].sizeBytes) {
                        if (!AE5MobileActivity.m_activity.isNetworkConnected()) {
                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.eS));
                            return;
                        }
                        if (!AE5MobileActivity.m_activity.isWifiConnected()) {
                            MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.kG), AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok), AE5MobileActivity.m_activity.getResources().getString(android.R.string.cancel), new CarrierCostCallback(this, idx));
                            return;
                        }

                        DownloadTask dt = new DownloadTask(callback);
                        dt.expectedSize = catalog[idx].sizeBytes;
                        dt.execute(new String[]{catalog[idx].fileName});
                    } else {
                        AE5MobileActivity.logError("Not enough space available: " + spaceAvailable + ", sfPath = " + sfPath);
                        MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, "Not enough space available! Please remove some items from your storage and try again!");
                    }
                } else
                    MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, "SoundFont path is incorrect! Please check the app's preferences.");

                break;
            }
        }
    }

    private static SoundFontEntry findById(String id) {
        for (int idx = 0; idx < catalog.length; idx++) {
            if (id.contentEquals(catalog[idx].id)) {
                return catalog[idx];
            }
        }
        return null;
    }

    static void deleteWrongSizedFiles() {
        {
            // Check for correct file size and remove incomplete ones
            if (GlobalSession.getInstance().getVirtualInstrumentManager() != null) {
                // Get soundfont files
                SampleImporter importer = SampleImporter.getInstance();

                ArrayList<String> existingSoundFonts = importer.listSoundFontFiles((File) null);
                for (int j = 0; j < existingSoundFonts.size(); j++) {
                    File file = new File(existingSoundFonts.get(j));
                    long fileSize = file.length();

                    ESDFileName esdFile = new ESDFileName(existingSoundFonts.get(j));
                    String foundFileName = esdFile.getFileNameOnly();
                    for (int idx = 0; idx < catalog.length; idx++) {
                        if (catalog[idx].fileName.contentEquals(foundFileName)) {
                            if (catalog[idx].sizeBytes != fileSize) {
                                AE5MobileActivity.logError("Incorrect size for " + foundFileName + "! Deleting file. fileSize = " + fileSize + ", expected " + catalog[idx].sizeBytes);
                                boolean deleteOK = new File(esdFile.getFullPathAndName()).delete();
                                if (!deleteOK)
                                    Log.e("SoundShop", "Could not delete file!");
                            }
                        }
                    }
                }
            }
        }
    }
}
